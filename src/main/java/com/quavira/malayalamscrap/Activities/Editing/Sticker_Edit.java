/*
 * Loads an image from the launching intent's data URI, scales it to 750 px wide and shows it under
 * a sticker layer and a draggable text label, inside a root layout that is resized to the image's
 * aspect ratio after the first layout pass. Buttons open dialogs: a tabbed grid of drawables whose
 * picked bitmap is added to the StickerView, and a text dialog that sets the label's text, size,
 * font and color, with the color kept in default shared preferences under "color_3". A seek bar
 * rotates the label. Save renders the root layout to a timestamped JPEG on external storage and
 * opens Share with that file's URI. Fields such as text_val, f_val, pos and typeFace carry the
 * text settings from one opening of the text dialog to the next.
 */
package com.quavira.malayalamscrap.Activities.Editing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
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
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.quavira.malayalamscrap.Activities.Share;
import com.quavira.malayalamscrap.Adapter.Smiley_adapter;
import com.quavira.malayalamscrap.Adapter.font_adapter;
import com.quavira.malayalamscrap.R;
import com.quavira.malayalamscrap.colorpickerview.view.ColorPanelView;
import com.quavira.malayalamscrap.colorpickerview.view.ColorPickerView;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements OnColorChangedListener so the color picker shown from the text dialog can report each
 * change to onColorChanged.
 */
public class Sticker_Edit extends Activity implements ColorPickerView.OnColorChangedListener{

    /**
     * Looked up again each time the color dialog opens; kept in fields so onColorChanged and the
     * OK handler can reach the current dialog's views.
     */
    private ColorPickerView mColorPickerView;
    private ColorPanelView mOldColorPanelView;
    private ColorPanelView mNewColorPanelView;

    private Button mOkButton;
    private Button mCancelButton;
    /**
     * Holds the color dialog that is open, so its OK and Cancel handlers can dismiss it.
     */
    private Dialog dialog_c;

    private GridView s_grid;
    private TextView t_text1,t_font_val,t_rot_val;
    private ImageButton b_sticker,b_txt,b_rotate;
    private ImageButton dt_b_color;
    private RelativeLayout layout;
    private LinearLayout rot_layout;
    private SeekBar dt_e_font,s_rotate;
    private EditText dt_e_text;
    private Button btn1,dt_cancel,dt_done;
    private ImageView imageView;
    ImageView back,exit;
    private Spinner spinner_font;
    private StickerView mStickerView;
    /**
     * iX and iY hold the offset between the finger and the label's position, captured on
     * ACTION_DOWN and reused on every ACTION_MOVE.
     */
    private float iX,iY,sw,sh,snw,snh;
    /**
     * Intrinsic size of the drawable shown in imageView, read in set_frame to compute the root
     * layout's size.
     */
    private int iW,iH;
    private Bitmap tittle;

    TextView yes,no;

    /**
     * Each array backs one sticker tab. A click position in a grid indexes the same array that
     * built that grid's adapter, so the adapter and the decode stay in step. Each array holds one
     * drawable here, so each grid shows one item.
     */
    private int[] imageId1 = new int[]{R.drawable.emogi};
    private int[] imageId2 = new int[]{R.drawable.boy};
    private int[] imageId3 = new int[]{R.drawable.hat};
    private int[] imageId4 = new int[]{R.drawable.holiday};
    private int[] imageId5 = new int[]{R.drawable.efct};
    private int[] imageId6 = new int[]{R.drawable.greet};
    private int[] imageId7 = new int[]{R.drawable.frame};
    /**
     * File names under the assets "fonts/" folder; the spinner position stored in pos indexes into
     * this array.
     */
    private String[] fonts = new String[]{"font8.ttf","font1.ttf","font2.ttf","font7.ttf","font12.ttf","font13.ttf","font14.ttf","font16.ttf","font17.ttf","font19.ttf","font20.ttf","font21.ttf"};

    /**
     * pos is the last chosen font index and f_val the last text size in sp. Both are restored when
     * the text dialog reopens, and f_val is kept at 10 or more by the seek bar listener.
     */
    private int pos = 0;
    private int f_val = 20;
    private float z_val = 0;

    /**
     * text_val is the last text confirmed with Done, typeFace the last font loaded, and file the
     * most recently saved JPEG.
     */
    private String text_val;
    private Typeface typeFace ;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_edit);

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity and returns to whatever started it.
                Sticker_Edit.this.finish();
            }
        });

        exit = (ImageView)findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation dialog for leaving the app entirely.
                final Dialog dialog_t = new Dialog(Sticker_Edit.this);
                dialog_t.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_t.setContentView(R.layout.dialog_exit_layout);

                // Copies the dialog window's current attributes and then widens them to full width
                // with wrapped height, so the dialog spans the screen width. The same pattern is
                // used for every dialog below.
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(dialog_t.getWindow().getAttributes());
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog_t.getWindow().setAttributes(wmlp);
                dialog_t.show();

                yes = (TextView)dialog_t.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Sticker_Edit.this.finish();
                        // Ends the whole process after finishing, not just this activity.
                        System.exit(0);
                    }
                });
                no = (TextView)dialog_t.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_t.dismiss();
                    }
                });
            }
        });
        // The image to edit arrives as the intent's data URI. If it can't be opened or decoded,
        // tittle stays null, because decodeStream returns null for data it cannot decode and
        // IOException is only logged.
        Uri uri = getIntent().getData();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            tittle = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stops before any further view setup, so the code after this point can assume tittle is a
        // bitmap.
        if (tittle == null) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Normalises the width to 750 px with the height following the ratio; for example,
        // 1500×1000 becomes 750×500.
        tittle = getResizedBitmap(tittle,750);

        mStickerView = (StickerView) findViewById(R.id.sticker_view);
        imageView = (ImageView) findViewById(R.id.imageView1);
        imageView.setImageBitmap(tittle);

        layout=(RelativeLayout)findViewById(R.id.root);

        // Must come after imageView has its bitmap, because the layout listener reads that
        // drawable's intrinsic size.
        set_frame();

        b_sticker = (ImageButton)findViewById(R.id.b_sticker);
        b_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sticker picker with a transparent window background; a new dialog and a new set
                // of adapters are built on every click.
                final Dialog dialog = new Dialog(Sticker_Edit.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_smiley);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(dialog.getWindow().getAttributes());
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(wmlp);
                dialog.show();

                // Each grid id is paired with one image array here and with one TabSpec below.
                // Adding a tab needs a grid in dialog_smiley, an array, one of these
                // adapter/listener blocks and a matching TabSpec.
                s_grid = (GridView)dialog.findViewById(R.id.smile_grid1);
                Smiley_adapter smiley_adapter = new Smiley_adapter(Sticker_Edit.this,imageId1);
                s_grid.setAdapter(smiley_adapter);
                s_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Bitmap b1;
                        // Decodes the full-size resource on each pick, closes the picker, and then
                        // hands the bitmap to the StickerView, which draws it over the image.
                        b1 = BitmapFactory.decodeResource(getResources(), imageId1[position]);
                        dialog.dismiss();

                        mStickerView.addSticker(b1);
                    }
                });
                s_grid = (GridView)dialog.findViewById(R.id.smile_grid2);
                Smiley_adapter smiley_adapter2 = new Smiley_adapter(Sticker_Edit.this,imageId2);
                s_grid.setAdapter(smiley_adapter2);
                s_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Bitmap b1;
                        b1 = BitmapFactory.decodeResource(getResources(), imageId2[position]);
                        dialog.dismiss();

                        mStickerView.addSticker(b1);
                    }
                });
                s_grid = (GridView)dialog.findViewById(R.id.smile_grid3);
                Smiley_adapter smiley_adapter3 = new Smiley_adapter(Sticker_Edit.this,imageId3);
                s_grid.setAdapter(smiley_adapter3);
                s_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Bitmap b1;
                        b1 = BitmapFactory.decodeResource(getResources(), imageId3[position]);
                        dialog.dismiss();

                        mStickerView.addSticker(b1);
                    }
                });
                s_grid = (GridView)dialog.findViewById(R.id.smile_grid4);
                Smiley_adapter smiley_adapter4 = new Smiley_adapter(Sticker_Edit.this,imageId4);
                s_grid.setAdapter(smiley_adapter4);
                s_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Bitmap b1;
                        b1 = BitmapFactory.decodeResource(getResources(), imageId4[position]);
                        dialog.dismiss();

                        mStickerView.addSticker(b1);
                    }
                });
                s_grid = (GridView)dialog.findViewById(R.id.smile_grid5);
                Smiley_adapter smiley_adapter5 = new Smiley_adapter(Sticker_Edit.this,imageId5);
                s_grid.setAdapter(smiley_adapter5);
                s_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Bitmap b1;
                        b1 = BitmapFactory.decodeResource(getResources(), imageId5[position]);
                        dialog.dismiss();

                        mStickerView.addSticker(b1);
                    }
                });
                s_grid = (GridView)dialog.findViewById(R.id.smile_grid6);
                Smiley_adapter smiley_adapter6 = new Smiley_adapter(Sticker_Edit.this,imageId6);
                s_grid.setAdapter(smiley_adapter6);
                s_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Bitmap b1;
                        b1 = BitmapFactory.decodeResource(getResources(), imageId6[position]);
                        dialog.dismiss();

                        mStickerView.addSticker(b1);
                    }
                });
                s_grid = (GridView)dialog.findViewById(R.id.smile_grid7);
                Smiley_adapter smiley_adapter7 = new Smiley_adapter(Sticker_Edit.this,imageId7);
                s_grid.setAdapter(smiley_adapter7);
                s_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Bitmap b1;
                        b1 = BitmapFactory.decodeResource(getResources(), imageId7[position]);
                        dialog.dismiss();

                        mStickerView.addSticker(b1);
                    }
                });
                // setup() is required before addTab when the TabHost is found by id rather than
                // hosted by a TabActivity. Each tab shows one of the grids configured above, with
                // an icon and an empty label.
                TabHost tabs = (TabHost)dialog.findViewById(R.id.TabHost01);
                tabs.setup();

                TabHost.TabSpec spec1 = tabs.newTabSpec("tab1");
                spec1.setIndicator("",getResources().getDrawable(R.drawable.emogi));
                spec1.setContent(R.id.smile_grid1);
                tabs.addTab(spec1);

                TabHost.TabSpec spec2 = tabs.newTabSpec("tab2");
                spec2.setIndicator("",getResources().getDrawable(R.drawable.boy));
                spec2.setContent(R.id.smile_grid2);
                tabs.addTab(spec2);

                TabHost.TabSpec spec3 = tabs.newTabSpec("tab3");
                spec3.setIndicator("",getResources().getDrawable(R.drawable.hat));
                spec3.setContent(R.id.smile_grid3);
                tabs.addTab(spec3);

                TabHost.TabSpec spec4 = tabs.newTabSpec("tab4");
                spec4.setIndicator("",getResources().getDrawable(R.drawable.holiday));
                spec4.setContent(R.id.smile_grid4);
                tabs.addTab(spec4);

                TabHost.TabSpec spec5 = tabs.newTabSpec("tab5");
                spec5.setIndicator("",getResources().getDrawable(R.drawable.efct));
                spec5.setContent(R.id.smile_grid5);
                tabs.addTab(spec5);

                TabHost.TabSpec spec6 = tabs.newTabSpec("tab6");
                spec6.setIndicator("",getResources().getDrawable(R.drawable.greet));
                spec6.setContent(R.id.smile_grid6);
                tabs.addTab(spec6);

                TabHost.TabSpec spec7 = tabs.newTabSpec("tab7");
                spec7.setIndicator("",getResources().getDrawable(R.drawable.frame));
                spec7.setContent(R.id.smile_grid7);
                tabs.addTab(spec7);
            }
        });
        t_text1 = (TextView)findViewById(R.id.t_text1);
        // Lets the user drag the label around the image.
        t_text1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){

                    // Stores how far the finger is from the view's position, so the label doesn't
                    // jump to the finger. For example, if the view's x is 100 and the touch is at
                    // raw x 150, then iX is 50.
                    iX = event.getRawX() - t_text1.getX();
                    iY = event.getRawY() - t_text1.getY();
                }
                else if(event.getAction() == MotionEvent.ACTION_MOVE){

                    // Keeps that offset constant: moving the finger to raw x 230 puts the view at
                    // x 180. Returning true keeps the MOVE events coming to this listener.
                    view.setX(event.getRawX() - iX);
                    view.setY(event.getRawY() - iY);
                }
                return true;
            }
        });
        b_txt = (ImageButton)findViewById(R.id.b_txt);
        b_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text editor dialog, prefilled from the values that were last confirmed or
                // chosen.
                final Dialog dialog_t = new Dialog(Sticker_Edit.this);
                dialog_t.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_t.setContentView(R.layout.dialog_text_layout);

                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(dialog_t.getWindow().getAttributes());
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog_t.getWindow().setAttributes(wmlp);
                dialog_t.show();

                dt_e_text = (EditText)dialog_t.findViewById(R.id.e_text);
                dt_e_text.setText(text_val);

                dt_e_font = (SeekBar)dialog_t.findViewById(R.id.e_font);
                // The progress is set before the listener is attached, so restoring the saved size
                // doesn't run the handler.
                dt_e_font.setProgress(f_val);

                t_font_val = (TextView)dialog_t.findViewById(R.id.t_font_val);
                t_font_val.setText(""+f_val);
                dt_e_font.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Raises any progress below 10 to 10; for example, progress 4 gives size
                        // 10. Only the preview field is resized here, and the label is resized on
                        // Done.
                        f_val = i;
                        if(f_val < 10){
                            f_val = 10;
                        }
                        t_font_val.setText(""+f_val);
                        dt_e_text.setTextSize(f_val);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                spinner_font = (Spinner)dialog_t.findViewById(R.id.spinner_font);
                font_adapter s_adapter = new font_adapter(Sticker_Edit.this,fonts);
                spinner_font.setAdapter(s_adapter);
                // Restores the font chosen last time; onItemSelected loads its typeface.
                spinner_font.setSelection(pos);

                spinner_font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Loads the typeface from assets on each selection and keeps it in
                        // typeFace, which Done applies to the label.
                        pos = spinner_font.getSelectedItemPosition();
                        typeFace = Typeface.createFromAsset(getAssets(),"fonts/"+fonts[pos]);
                        dt_e_text.setTypeface(typeFace);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView){
                    }
                });

                dt_cancel = (Button)dialog_t.findViewById(R.id.b_cancel);
                dt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Discards only the typed text. f_val, pos and typeFace were already
                        // changed by the listeners and carry over to the next opening.
                        dialog_t.dismiss();
                    }
                });
                dt_done = (Button)dialog_t.findViewById(R.id.b_done);
                dt_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the confirmed text, size and font onto the on-image label and
                        // remembers the text for the next opening.
                        text_val = dt_e_text.getText().toString();
                        t_text1.setText(text_val);
                        if(f_val !=0){
                            t_text1.setTextSize(f_val);
                        }
                        t_text1.setTypeface(typeFace);
                        dialog_t.dismiss();
                    }
                });


                dt_b_color = (ImageButton)dialog_t.findViewById(R.id.b_color);
                dt_b_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Color dialog stacked on top of the text dialog, sized from the text
                        // dialog's window attributes.
                        dialog_c = new Dialog(Sticker_Edit.this);
                        dialog_c.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog_c.setContentView(R.layout.activity_color_picker);

                        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                        wmlp.copyFrom(dialog_t.getWindow().getAttributes());
                        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        dialog_c.getWindow().setAttributes(wmlp);
                        dialog_c.show();

                        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Sticker_Edit.this);
                        // Last confirmed color, defaulting to opaque black.
                        int col = prefs.getInt("color_3", 0xFF000000);

                        mColorPickerView = (ColorPickerView) dialog_c.findViewById(R.id.colorpickerview__color_picker_view);
                        mOldColorPanelView = (ColorPanelView) dialog_c.findViewById(R.id.colorpickerview__color_panel_old);
                        mNewColorPanelView = (ColorPanelView) dialog_c.findViewById(R.id.colorpickerview__color_panel_new);

                        mOkButton = (Button) dialog_c.findViewById(R.id.okButton);
                        mOkButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Saves the picked color, then reads it back from the same
                                // preferences. apply() updates the in-memory values at once, so
                                // the read returns the new color. Both the label and the preview
                                // field are recolored.
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Sticker_Edit.this).edit();
                                editor.putInt("color_3", mColorPickerView.getColor());
                                editor.apply();
                                t_text1.setTextColor(prefs.getInt("color_3", 0xFF000000));
                                dt_e_text.setTextColor(prefs.getInt("color_3", 0xFF000000));
                                dialog_c.dismiss();
                            }
                        });
                        mCancelButton = (Button) dialog_c.findViewById(R.id.cancelButton);
                        mCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_c.dismiss();
                            }
                        });

                        // Presets the picker to the stored color and shows it in the "old" panel
                        // for comparison. The listener is attached last and then keeps the "new"
                        // panel updated.
                        mColorPickerView.setColor(col, true);
                        mOldColorPanelView.setColor(col);
                        mColorPickerView.setOnColorChangedListener(Sticker_Edit.this);
                    }
                });
            }
        });

        rot_layout = (LinearLayout)findViewById(R.id.rot_lay);
        // Rotation controls start hidden; b_rotate toggles them.
        rot_layout.setVisibility(View.GONE);

        s_rotate = (SeekBar)findViewById(R.id.rotate_seek);
        b_rotate = (ImageButton)findViewById(R.id.b_rotate);
        b_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rot_layout.getVisibility() == View.VISIBLE) {
                    rot_layout.setVisibility(View.GONE);
                }
                else {
                    rot_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        t_rot_val = (TextView)findViewById(R.id.rot_val);


        s_rotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Shifts progress by 180 to get signed degrees: progress 0 gives -180, 90 gives
                // -90 and 180 gives 0. The label rotates about its pivot, which by default is its
                // center.
                int rot = i - 180;
                t_rot_val.setText(""+rot);
                t_text1.setRotation(rot);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        btn1 = (Button)findViewById(R.id.b_save);
        btn1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Captures the root layout as it is drawn on screen, including the image, stickers
                // and label. The output size is therefore the layout's on-screen size, not the 750
                // px bitmap.
                RelativeLayout root=(RelativeLayout)findViewById(R.id.root);
                root.invalidate();
                root.setDrawingCacheEnabled(true);
                root.buildDrawingCache();
                Bitmap bitmap=root.getDrawingCache();
                // Output folder at the root of external storage, created on first save.
                String extr= Environment.getExternalStorageDirectory().getAbsolutePath()+"/Saluti";
                File folder=new File(extr);
                if(!folder.exists()){
                    folder.mkdirs();
                }
                // The name has one-second resolution. Two saves in the same second reuse the same
                // name, and FileOutputStream overwrites the earlier file.
                String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                file=new File(folder, date+".jpeg");
                // try-with-resources closes the stream. Any failure shows a toast and returns
                // before Share is started.
                try (FileOutputStream fos=new FileOutputStream(file)) {

                    bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
                    fos.flush();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Sticker_Edit.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes the saved file to Share as intent data, the same way this activity
                // receives its input.
                final Uri fileUri = Uri.fromFile(file);
                Toast.makeText(Sticker_Edit.this, "Saved to "+ fileUri, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Sticker_Edit.this, Share.class);
                intent.setData(fileUri);
                startActivity(intent);
            }
        });
    }
    // Once laid out, resizes the root layout to match the image's aspect ratio.
    public void set_frame(){

        // Defers sizing until the root layout has been measured, when its width is known.
        final ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the setLayoutParams below, which triggers
                // another layout, doesn't run this again.
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int finalWidth = layout.getMeasuredWidth();

                iH=imageView.getDrawable().getIntrinsicHeight();
                iW=imageView.getDrawable().getIntrinsicWidth();

                // Fits the image's aspect ratio into a box whose longer side is the measured
                // width. Multiplying before dividing keeps integer precision. With a width of
                // 1080, a 750×1000 portrait gives 810×1080, and a 750×500 landscape gives
                // 1080×720. Square images take the else branch.
                if(iH>iW){
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.width=iW*finalWidth/iH;
                    params.height=finalWidth;
                    layout.setLayoutParams(params);
                }
                else {
                    ViewGroup.LayoutParams param = layout.getLayoutParams();
                    param.height=iH*finalWidth/iW;
                    param.width=finalWidth;
                    layout.setLayoutParams(param);
                }
            }
        });
    }
    /**
     * Scales to newWidth while keeping the aspect ratio, upscaling smaller images too. The height
     * is truncated: 1000×750 at 750 gives ratio 1.333, so 562. An image more than 750 times wider
     * than tall yields height 0, which createScaledBitmap rejects.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth) {

        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float)width/height;
        int newHeight = (int)(newWidth/ratio);

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }
    @Override
    public void onColorChanged(int color) {
        mNewColorPanelView.setColor(mColorPickerView.getColor());
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
