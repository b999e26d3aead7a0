/*
 * Lets the user lay a styled caption over a picture or GIF passed in the launching Intent, drag
 * and rotate it, then save the composed frame as a JPEG and open the share screen with it.
 * onCreate wires every control: the text dialog edits the caption text (text_val), size (f_val)
 * and font (pos, typeFace), and its nested color picker keeps the chosen color in default shared
 * preferences. The rotation seek bar turns the caption. set_frame waits for the first layout pass
 * and resizes the root container to the picture's aspect ratio, so the drawing-cache capture on
 * save has the image's proportions. An interstitial ad is loaded at start and reloaded after each
 * close; if one is ready, it is shown before back, exit confirmation, text editing and saving.
 */
package com.quavira.malayalamscrap.Activities.Editing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavira.malayalamscrap.Activities.Share;
import com.quavira.malayalamscrap.Adapter.font_adapter;
import com.quavira.malayalamscrap.Libraries.ImageLoader;
import com.quavira.malayalamscrap.R;
import com.quavira.malayalamscrap.colorpickerview.view.ColorPanelView;
import com.quavira.malayalamscrap.colorpickerview.view.ColorPickerView;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the color picker callback so that live picker changes refresh the new-color preview
 * panel in the color dialog.
 */
public class Text_edit extends Activity implements ColorPickerView.OnColorChangedListener {
    InterstitialAd mInterstitialAd;
    TextView yes, no;
    private ImageButton b_sticker;
    private ImageButton b_zoom;
    private ImageButton b_rotate;
    private ImageButton b_txt;
    private int[] imageId1 = {};
    private int[] imageId4 = {};
    private int[] imageId5 = {};
    private int[] imageId6 = {};
    private int[] imageId7 = {};
    String imgpath, imguri, notdownload;
    ImageView back, exit;
    private GifImageView gifImageView;
    private RelativeLayout layout;
    private EditText dt_e_text;
    private SeekBar dt_e_font;
    private ColorPickerView mColorPickerView;
    private ColorPanelView mOldColorPanelView;
    private ColorPanelView mNewColorPanelView;
    private Dialog dialog_c;
    private LinearLayout rot_layout, zom_layout;
    private SeekBar s_rotate, s_zoom;
    private TextView t_rot_val, t_font_val;
    private StickerView mStickerView;
    private ImageView imageView;
    private TextView t_text1;
    private ImageButton dt_b_color;
    private Button dt_cancel, dt_done, mOkButton, mCancelButton;
    private Spinner spinner_font;
    private Button btn1;
    /**
     * Asset file names under fonts/ offered by the font spinner; the spinner's position is used
     * directly as an index into this array.
     */
    private String[] fonts = {
            "font8.ttf",
            "font1.ttf",
            "font2.ttf",
            "font7.ttf",
            "font12.ttf",
            "font13.ttf",
            "font14.ttf",
            "font16.ttf",
            "font17.ttf",
            "font19.ttf",
            "font20.ttf",
            "font21.ttf",

    };
    private Typeface typeFace;
    /**
     * Last chosen font position, reused to preselect the spinner when the text dialog is reopened.
     */
    private int pos = 0;
    /**
     * Caption text kept between dialog openings; only Done writes it, while f_val, pos and
     * typeFace change as soon as their controls move.
     */
    private String text_val;
    /**
     * Offset between the touch point and the caption's top-left corner, recorded on touch down so
     * dragging does not make the caption jump.
     */
    private float iX, iY;
    /**
     * Caption font size passed to setTextSize; starts at 20 and is kept at 10 or more by the size
     * seek bar listener.
     */
    private int f_val = 20;
    private GridView s_grid;
    private Bitmap tittle;
    public ImageLoader imageLoader;
    /**
     * iW and iH hold the drawable's intrinsic size, and iw and ih the image view's measured size,
     * all filled in set_frame.
     */
    private int iW, iH, iw, ih;
    private float sw, sh, snw, snh;
    private ViewGroup mRrootLayout;
    private float z_val = 0;
    /**
     * file is the JPEG handed to the share screen; file_test is a second copy of the same bitmap
     * written to another folder.
     */
    private File file_test, file;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        // Create an ad.
        mInterstitialAd = new InterstitialAd(this);

        // Set the ad unit ID and set the ad listener for the interstitial ad.
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // An interstitial can be shown once, so a fresh one is requested after each close to let
        // the next isLoaded check succeed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Load the interstitial ad.
        requestNewInterstitial();
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The ad is shown only if it has finished loading; finish runs either way, so
                // leaving never waits for an ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                finish();
            }
        });
        exit = (ImageView) findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exit confirmation dialog, made full width and as tall as its content by copying
                // and overriding the window attributes.
                final Dialog dialog_t = new Dialog(Text_edit.this);
                dialog_t.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_t.setContentView(R.layout.dialog_exit_layout);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog_t.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog_t.getWindow().setAttributes(lp);
                dialog_t.show();
                yes = (TextView) dialog_t.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        finish();
                        // After finishing this activity, the whole process is ended.
                        System.exit(0);
                    }
                });

                no = (TextView) dialog_t.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog_t.dismiss();
                    }
                });
            }
        });
        imageLoader = new ImageLoader(this);
        imageView = (ImageView) findViewById(R.id.imageView1);
        gifImageView = (GifImageView) findViewById(R.id.iv_gif_imageView);

        // A non-empty gifPath selects the GIF branch, which loads orginalPath through Glide into
        // the GIF view; otherwise a non-empty imguri is decoded into a bitmap for the plain image
        // view. In the GIF branch the image view gets no drawable, so set_frame leaves the frame
        // size unchanged.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            imguri = extras.getString("imguri");
            String gifPath=extras.getString("gifPath");
            String orginalPath=extras.getString("orginalPath");
            if (gifPath!=null && !gifPath.equals("")){
                gifImageView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                Glide.with(Text_edit.this).load(orginalPath).into(gifImageView);
            }
            else if (!imguri.equals("")){
                gifImageView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                Uri u=Uri.parse(imguri);
                try {
                    // Decodes the full image through the content resolver; on failure the error is
                    // only logged and the image view stays empty.
                    tittle = MediaStore.Images.Media.getBitmap(Text_edit.this.getContentResolver(), u);
                    imageView.setImageBitmap(tittle);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
        mStickerView = (StickerView) findViewById(R.id.sticker_view);
        // Both fields refer to the same root container, which holds the picture and the caption
        // and is what gets captured on save.
        mRrootLayout=(ViewGroup)findViewById(R.id.root);
        layout = (RelativeLayout) findViewById(R.id.root);
        // Must run after layout and imageView are assigned, because the layout listener it
        // registers reads both.
        set_frame();

        t_text1 = (TextView) findViewById(R.id.t_text1);
        // On touch down the finger's offset from the caption is stored; on move the caption is
        // placed so the same point stays under the finger. Example: caption at x=100 touched at
        // rawX=150 gives iX=50, and a move to rawX=200 sets x to 150. Returning true consumes the
        // down event so move events keep arriving.
        t_text1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iX = event.getRawX() - t_text1.getX();
                    iY = event.getRawY() - t_text1.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setX(event.getRawX() - iX);
                    v.setY(event.getRawY() - iY);
                }
                return true;
            }
        });
        b_txt = (ImageButton) findViewById(R.id.b_txt);
        b_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                final Dialog dialog_t = new Dialog(Text_edit.this);
                dialog_t.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_t.setContentView(R.layout.dialog_text_layout);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog_t.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog_t.getWindow().setAttributes(lp);
                dialog_t.show();

                // The dialog opens prefilled with the last saved text and font size.
                dt_e_text = (EditText) dialog_t
                        .findViewById(R.id.e_text);
                dt_e_text.setText(text_val);
                dt_e_font = (SeekBar) dialog_t.findViewById(R.id.e_font);
                dt_e_font.setProgress(f_val);
                t_font_val = (TextView) dialog_t
                        .findViewById(R.id.t_font_val);
                t_font_val.setText(f_val + "");
                dt_e_font.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // Font size never goes below 10
                        f_val = progress;
                        // Example: dragging the bar to progress 4 sets f_val to 10, and both the
                        // label and the preview show 10.
                        if (f_val < 10) {
                            f_val = 10;
                        }
                        t_font_val.setText(f_val + "");
                        // Only the dialog's edit text is resized here; the caption itself is
                        // resized on Done.
                        dt_e_text.setTextSize(f_val);
                    }
                });

                spinner_font = (Spinner) dialog_t
                        .findViewById(R.id.spinner_font);
                font_adapter sadapter = new font_adapter(Text_edit.this,
                        fonts);
                spinner_font.setAdapter(sadapter);
                spinner_font.setSelection(pos);
                spinner_font
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent,
                                                       View v, int position, long id) {
                                // Builds the typeface from assets as fonts/ plus the chosen name,
                                // for example position 1 gives fonts/font1.ttf, and previews it in
                                // the edit text.
                                pos = spinner_font.getSelectedItemPosition();
                                typeFace = Typeface.createFromAsset(
                                        getAssets(), "fonts/" + fonts[pos]);
                                dt_e_text.setTypeface(typeFace);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                dt_cancel = (Button) dialog_t
                        .findViewById(R.id.b_cancel);
                dt_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel leaves text_val and the caption text unchanged.
                        dialog_t.dismiss();
                    }
                });
                dt_done = (Button) dialog_t.findViewById(R.id.b_done);
                dt_done.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Done copies the text, font size and typeface onto the caption on the
                        // picture, then closes the dialog.
                        text_val = dt_e_text.getText()
                                .toString();
                        t_text1.setText(text_val);
                        if (f_val != 0) {
                            t_text1.setTextSize(f_val);
                        }
                        t_text1.setTypeface(typeFace);
                        dialog_t.dismiss();
                    }
                });

                dt_b_color = (ImageButton) dialog_t
                        .findViewById(R.id.b_color);
                dt_b_color.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The color dialog opens on top of the still-visible text dialog and takes
                        // its window attributes from the text dialog before widening itself.
                        dialog_c = new Dialog(Text_edit.this);
                        dialog_c.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog_c.setContentView(R.layout.activity_color_picker);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog_t.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialog_c.getWindow().setAttributes(lp);
                        dialog_c.show();

                        final SharedPreferences prefs = PreferenceManager
                                .getDefaultSharedPreferences(Text_edit.this);
                        // The last saved color is read from the color_3 preference, defaulting to
                        // opaque black 0xFF000000.
                        int c = prefs.getInt("color_3", 0xFF000000);
                        mColorPickerView = (ColorPickerView) dialog_c
                                .findViewById(R.id.colorpickerview__color_picker_view);
                        mOldColorPanelView = (ColorPanelView) dialog_c
                                .findViewById(R.id.colorpickerview__color_panel_old);
                        mNewColorPanelView = (ColorPanelView) dialog_c
                                .findViewById(R.id.colorpickerview__color_panel_new);
                        mOkButton = (Button) dialog_c
                                .findViewById(R.id.okButton);
                        mOkButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The picked color is saved under color_3 and then read back to
                                // color both the caption and the edit text. apply updates the
                                // in-memory preferences at once, so the read returns the new value
                                // even before the disk write ends.
                                final SharedPreferences prefs = PreferenceManager
                                        .getDefaultSharedPreferences(Text_edit.this);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("color_3",
                                        mColorPickerView.getColor());
                                editor.apply();
                                t_text1.setTextColor(prefs.getInt("color_3",
                                        0xFF000000));
                                dt_e_text.setTextColor(prefs.getInt(
                                        "color_3", 0xFF000000));
                                dialog_c.dismiss();
                            }
                        });
                        mCancelButton = (Button) dialog_c
                                .findViewById(R.id.cancelButton);
                        mCancelButton
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel button clicked
                                        dialog_c.dismiss();
                                    }
                                });

                        // The saved color starts both the picker and the old-color panel; the
                        // listener is attached last, and from then on changes reach
                        // onColorChanged.
                        mColorPickerView.setColor(c, true);
                        mOldColorPanelView.setColor(c);
                        mColorPickerView.setOnColorChangedListener(Text_edit.this);
                    }
                });

            }
        });
        rot_layout = (LinearLayout) findViewById(R.id.rot_lay);
        // The rotation panel starts hidden; the rotate button toggles it between visible and gone.
        rot_layout.setVisibility(View.GONE);
        s_rotate = (SeekBar) findViewById(R.id.rotate_seek);
        b_rotate = (ImageButton) findViewById(R.id.b_rotate);
        b_rotate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rot_layout.getVisibility() == View.VISIBLE) {
                    rot_layout.setVisibility(View.GONE);
                } else {
                    rot_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        t_rot_val = (TextView) findViewById(R.id.rot_val);
        s_rotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress 0..360 maps to rotation -180..180
                int rot = progress - 180;
                t_rot_val.setText(rot + "");

                // Example: progress 90 gives rot -90, shown in the label and applied as the
                // caption's rotation in degrees.
                t_text1.setRotation(rot);
            }
        });

btn1=(Button)findViewById(R.id.b_save);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // Rebuilds the drawing cache of the root container so the returned bitmap holds
                // the picture with the caption as currently drawn.
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.root);
                layout.invalidate();
                layout.setDrawingCacheEnabled(true);
                layout.buildDrawingCache();
                Bitmap bmp = layout.getDrawingCache();

                // The first copy goes to a folder under the external storage root, created if
                // absent, and is named by a seconds-precision timestamp.
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                File myDir = new File(root + "/MalayalamScrap");

                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                file = new File(myDir, timeStamp + ".jpg");
                // try-with-resources closes the stream; if writing fails, a toast is shown and the
                // method returns, so no second copy is made and the share screen is not opened.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Text_edit.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The second copy goes to Cards/Temp; a failure here is only logged, and sharing
                // still goes ahead.
                String root_test = Environment.getExternalStorageDirectory().getAbsolutePath();
                File myDir_test = new File(root_test + "/Cards/Temp");

                if (!myDir_test.exists()) {
                    myDir_test.mkdirs();
                }

                String timeStamp_test = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                file_test = new File(myDir_test, timeStamp_test + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file_test)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The share screen receives the first copy's file URI as the Intent data.
                Uri uri = Uri.fromFile(file);
                Intent i2 = new Intent(Text_edit.this, Share.class);
                i2.setData(uri);
                startActivity(i2);
            }


        });

    }
    /**
     * Scales the bitmap to exactly 250 by 340 pixels without filtering, whatever its aspect ratio,
     * writes it as a JPEG at quality 90 into a folder under external storage, and returns the
     * scaled bitmap. The stream is opened before scaling, so if opening fails, null is returned
     * and no toast is shown.
     */
    public Bitmap generateThumb(Bitmap bitmap)
    {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/MalayalaScrap");
        Bitmap directBitmap=null;

        try{
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File file=new File(myDir, timeStamp + ".jpeg");
            FileOutputStream out = new FileOutputStream(file);
            Bitmap zoomedBitmap = Bitmap.createScaledBitmap(bitmap,250,340, false);
            directBitmap=zoomedBitmap;
            zoomedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Toast.makeText(Text_edit.this,"Thumbnail Generated",Toast.LENGTH_SHORT).show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return  directBitmap;
    }
    /**
     * Registers a global layout listener on the root container, which runs once the views have
     * been measured and sizes the frame from the loaded drawable.
     */
    public void set_frame() {
        ViewTreeObserver observer = layout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Resize the frame to the image's aspect ratio once laid out
                if (!Text_edit.this.isFinishing()) {
                    // The listener removes itself before changing the layout params, so the
                    // relayout they cause does not run it again.
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(
                            this);
                    int pw = layout.getMeasuredWidth();

                    ih = imageView.getMeasuredHeight();
                    iw = imageView.getMeasuredWidth();
                    if (imageView != null
                            && imageView.getDrawable() != null) {
                        iH = imageView.getDrawable()
                                .getIntrinsicHeight();
                        iW = imageView.getDrawable()
                                .getIntrinsicWidth();
                        // Example with container width pw=1080: a 1000x2000 portrait image gives
                        // width 1000*1080/2000=540 and height 1080, and a 2000x1000 landscape
                        // image gives width 1080 and height 540. Multiplying before dividing keeps
                        // integer precision.
                        if (iH > iW) {
                            ViewGroup.LayoutParams lp = layout
                                    .getLayoutParams();
                            lp.width = (iW * pw / iH);
                            lp.height = pw;
                            layout.setLayoutParams(lp);
                        } else {
                            ViewGroup.LayoutParams lp = layout
                                    .getLayoutParams();
                            lp.height = (iH * pw / iW);
                            lp.width = pw;
                            layout.setLayoutParams(lp);
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onColorChanged(int newColor) {
        // The new-color panel is set from the picker's current color, so it tracks the picker as
        // the user drags.
        mNewColorPanelView.setColor(mColorPickerView.getColor());
    }
    /**
     * Builds a default ad request and starts loading; it is called at startup and again after each
     * ad is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
