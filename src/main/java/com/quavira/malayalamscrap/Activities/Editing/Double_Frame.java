/*
 * Lets the user place two photos inside a decorative frame and save the combined picture. The
 * frame image comes from the "imgpath" extra and is loaded by Picasso; when it succeeds, set_frame
 * resizes the root layout to the frame's aspect ratio. The two photos come from the content URIs
 * in "key2" and "key3". Each is scaled to a width of 500 and shown in its own ImageView with its
 * own Touch listener. Per-photo tool panels flip or rotate the bitmaps, and the exchange button
 * swaps them. Save renders the root layout to a JPEG and opens Text_edit with that file's URI.
 */
package com.quavira.malayalamscrap.Activities.Editing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavira.malayalamscrap.Libraries.ImageLoader;
import com.quavira.malayalamscrap.Libraries.Touch;
import com.quavira.malayalamscrap.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * bmp1 and bmp2 hold the current base bitmaps for the two photo slots, and every edit handler
 * reads them. Flips replace them. Rotation only changes what the view shows.
 */
public class Double_Frame extends Activity {

    ImageView back,exit;
    private ImageView exchange;
    private ImageButton img1_tool,img2_tool,b_back1,b_back2,hflip1,vflip1,hflip2,vflip2,b_rotate1,b_rotate2;
    private LinearLayout img1_tool_lay,rot_lay1,rot_lay2,img2_tool_lay;
    private SeekBar rot_seek1,rot_seek2;
    private TextView rot_t1,rot_t2;
    TextView yes,no;
    private RelativeLayout  layout;
    /**
     * iW and iH receive the frame drawable's intrinsic size, and iw and ih its measured view size.
     * All four are filled only inside set_frame's layout callback.
     */
    private int iW,iH,iw,ih;
    private Button btn1;

    /**
     * These are signed rotation angles in degrees, taken as seek bar progress minus 180. Progress
     * 0 gives -180, and progress 270 gives 90.
     */
    private int rot_val1,rot_val2;

    private String dp1,dp2;
    private ImageView img_frame,img_photo1,img_photo2;
    private float sw,sh;
    private int tittle = 0;
    private File file1;
    public ImageLoader imageLoader;
    /**
     * bmpt serves two jobs: it holds the rotated copy on display after a seek, and it is the
     * temporary slot used by pic_exchange.
     */
    private Bitmap bmp1,bmp2,bmpt;

    String imgpath;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit_2);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exit = (ImageView)findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog is built on each tap. Its yes and no views are looked up
                // only after show(), once the content view has been inflated.
                final Dialog dialog_t = new Dialog(Double_Frame.this);
                dialog_t.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_t.setContentView(R.layout.dialog_exit_layout);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog_t.getWindow().getAttributes());
                // FILL_PARENT makes the dialog span the full window width. Its height wraps the
                // content.
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog_t.getWindow().setAttributes(lp);
                dialog_t.show();

                yes = (TextView)dialog_t.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Double_Frame.this.finish();
                        // finish() closes only this activity. System.exit(0) then ends the whole
                        // process, so other activities in the app go too.
                        System.exit(0);
                    }
                });
                no=(TextView)dialog_t.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_t.dismiss();
                    }
                });
            }
        });

        layout = (RelativeLayout) findViewById(R.id.root);

        img_frame = (ImageView)findViewById(R.id.frame);
        img_photo1 = (ImageView)findViewById(R.id.photo1);
        img_photo2 = (ImageView)findViewById(R.id.photo2);

        imageLoader =new ImageLoader(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Uri framePath = Uri.parse(extras.getString("imgpath"));
            // Picasso loads the frame asynchronously. set_frame must run only from onSuccess
            // because it reads the frame's drawable size. If loading fails, the root layout keeps
            // its XML size.
            Picasso.with(this).load(framePath).into(img_frame, new Callback() {
                @Override
                public void onSuccess() {
                    set_frame();
                }

                @Override
                public void onError() {

                }
            });

            dp1 = extras.getString("key2");
            dp2 = extras.getString("key3");

            // dp1 and dp2 must be non-null. An empty string, or content that doesn't decode as an
            // image, leaves that slot without a photo: bmp1 or bmp2 stays null and its tools do
            // nothing.
            if(!dp1.equals("")) {
                Uri imguri = Uri.parse(dp1);
                try {
                    InputStream in = getContentResolver().openInputStream(imguri);
                    // decodeStream returns null when the content is not a decodable image. Opening
                    // a missing URI throws FileNotFoundException, which the IOException catch
                    // handles.
                    bmp1 = BitmapFactory.decodeStream(in);
                    in.close();
                    // The photo is scaled to width 500 with the same aspect ratio, e.g. 1000x750
                    // becomes 500x375. Smaller images are enlarged to that width.
                    if (bmp1 != null) bmp1 = getResizedBitmap(bmp1, 500);
                    img_photo1.setImageBitmap(bmp1);
                }catch (IOException fne){
                    fne.printStackTrace();
                }
            }
            if(!dp2.equals("")) {
                Uri imguri = Uri.parse(dp2);
                try {
                    InputStream in = getContentResolver().openInputStream(imguri);
                    bmp2 = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bmp2 != null) bmp2 = getResizedBitmap(bmp2, 500);
                    img_photo2.setImageBitmap(bmp2);
                }catch (IOException fne){
                    fne.printStackTrace();
                }
            }
        }

        exchange = (ImageView)findViewById(R.id.exchange);

        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pic_exchange();
            }
        });

        // Each photo view gets its own Touch instance rather than sharing one.
        img_photo1.setOnTouchListener(new Touch());
        img_photo2.setOnTouchListener(new Touch());


        //tool box
        img1_tool = (ImageButton)findViewById(R.id.img1_tool);
        img1_tool_lay = (LinearLayout)findViewById(R.id.img1_tool_lay);
        img1_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The panel toggles. Opening it first hides rotation panel 1 and tool panel 2, so
                // photo 1's rotation and the other photo's tools are not open together.
                if(img1_tool_lay.getVisibility()==View.VISIBLE)
                    img1_tool_lay.setVisibility(View.GONE);
                else{
                    rot_lay1.setVisibility(View.GONE);
                    img2_tool_lay.setVisibility(View.GONE);
                    img1_tool_lay.setVisibility(View.VISIBLE);
                }

            }
        });

        //rot control
        rot_lay1 = (LinearLayout)findViewById(R.id.rot_lay1);
        rot_seek1 = (SeekBar)findViewById(R.id.rotate_seek1);
        rot_t1 = (TextView)findViewById(R.id.rot_t1);
        // Both rotation panels start hidden and are reached only through their tool panel's rotate
        // button.
        rot_lay1.setVisibility(View.GONE);
        b_rotate1 = (ImageButton)findViewById(R.id.b_rotate1);
        b_rotate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the rotation panel hides tool panel 1. Its back button, b_back1,
                // restores the tool panel.
                if(rot_lay1.getVisibility()==View.VISIBLE)
                    rot_lay1.setVisibility(View.GONE);
                else{
                    img1_tool_lay.setVisibility(View.GONE);
                    rot_lay1.setVisibility(View.VISIBLE);
                }


            }
        });
        b_back1 = (ImageButton)findViewById(R.id.b_back1);
        b_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img1_tool_lay.setVisibility(View.VISIBLE);
                rot_lay1.setVisibility(View.GONE);

            }
        });
        rot_seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The angle label updates on every progress change. The bitmap itself changes only
                // when the drag ends.
                rot_val1=progress-180;
                rot_t1.setText(""+rot_val1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rotation always starts from the unrotated bmp1, so angles do not add up: seeking
                // to 30 and then to 45 shows 45, not 75. The result goes only to the view. A later
                // flip or swap redraws from bmp1 and drops the shown rotation.
                if (bmp1 == null) return;
                Matrix matrix = new Matrix();
                matrix.postRotate(rot_val1);
                // With filtering on, angles that are not multiples of 90 give a larger bitmap
                // whose corners are transparent or black, depending on whether bmp1 has alpha.
                bmpt = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(),
                        matrix, true);
                img_photo1.setImageBitmap(bmpt);
            }
        });

        //hflip1
        hflip1 = (ImageButton)findViewById(R.id.hflip1);
        hflip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmp1 == null) return;
                Matrix sideway = new Matrix();
                // Scaling by -1 on x mirrors the photo left to right. createBitmap shifts the
                // result back into positive coordinates. bmp1 is replaced, so two taps restore the
                // original.
                sideway.preScale(-1, 1);
                bmp1 = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(),
                        sideway, true);
                img_photo1.setImageBitmap(bmp1);
            }
        });

        //vflip1
        vflip1 = (ImageButton)findViewById(R.id.vflip1);
        vflip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmp1 == null) return;
                Matrix sideway = new Matrix();
                // Scaling by -1 on y mirrors the photo top to bottom. As with the horizontal flip,
                // the result replaces bmp1, so flips add up.
                sideway.preScale(1, -1);
                bmp1 = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(),
                        sideway, true);
                img_photo1.setImageBitmap(bmp1);
            }
        });

        img2_tool = (ImageButton)findViewById(R.id.img2_tool);
        img2_tool_lay = (LinearLayout)findViewById(R.id.img2_tool_lay);
        img2_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors photo 1's toggle: opening tool panel 2 hides rotation panel 2 and
                // tool panel 1.
                if(img2_tool_lay.getVisibility() == View.VISIBLE)
                    img2_tool_lay.setVisibility(View.GONE);
                else{
                    rot_lay2.setVisibility(View.GONE);
                    img1_tool_lay.setVisibility(View.GONE);
                    img2_tool_lay.setVisibility(View.VISIBLE);
                }

            }
        });

        //rot2
        rot_lay2 = (LinearLayout)findViewById(R.id.rot_lay2);
        rot_seek2 = (SeekBar)findViewById(R.id.rotate_seek2);
        rot_t2=(TextView)findViewById(R.id.rot_t2);
        rot_lay2.setVisibility(View.GONE);
        b_rotate2 = (ImageButton)findViewById(R.id.b_rotate2);
        b_rotate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rot_lay2.getVisibility()==View.VISIBLE)
                    rot_lay2.setVisibility(View.GONE);
                else{
                    // Opening rotation panel 2 hides tool panel 2. b_back2 reverses this.
                    rot_lay2.setVisibility(View.VISIBLE);
                    img2_tool_lay.setVisibility(View.GONE);
                }

            }
        });
        b_back2 = (ImageButton)findViewById(R.id.b_back2);
        b_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img2_tool_lay.setVisibility(View.VISIBLE);
                rot_lay2.setVisibility(View.GONE);

            }
        });
        rot_seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The mapping matches photo 1: progress minus 180 gives a signed angle.
                rot_val2=progress-180;
                rot_t2.setText(""+rot_val2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Like photo 1, rotation starts from bmp2 each time and writes only the shared
                // bmpt and the view.
                if (bmp2 == null) return;
                Matrix matrix = new Matrix();
                matrix.postRotate(rot_val2);
                bmpt = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(),
                        matrix, true);
                img_photo2.setImageBitmap(bmpt);
            }
        });

        hflip2 = (ImageButton)findViewById(R.id.hflip2);
        hflip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmp2 == null) return;
                Matrix sideway = new Matrix();
                sideway.preScale(-1, 1);
                // Horizontal mirror of bmp2. It replaces bmp2, so repeated taps alternate between
                // the two states.
                bmp2 = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(),
                        sideway, true);

                img_photo2.setImageBitmap(bmp2);

            }
        });

        //vflip2
        vflip2 = (ImageButton)findViewById(R.id.vflip2);
        vflip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmp2 == null) return;
                Matrix sideway = new Matrix();
                sideway.preScale(1, -1);
                // Vertical mirror of bmp2, kept in bmp2.
                bmp2 = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(),
                        sideway, true);
                img_photo2.setImageBitmap(bmp2);
            }
        });

        btn1=(Button)findViewById(R.id.b_save);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save captures the root view's drawing cache. That is the frame and both
                // photos exactly as drawn on screen, including any rotation or touch placement.
                RelativeLayout root = (RelativeLayout)findViewById(R.id.root);
                root.invalidate();
                root.setDrawingCacheEnabled(true);
                root.buildDrawingCache();
                final Bitmap bitmap = root.getDrawingCache();

                // Output goes to Cards/Temp under the external storage root. mkdirs also creates
                // Cards if it is missing.
                String fPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cards/Temp";
                File folder = new File(fPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The name has one-second resolution, so two saves in the same second write the
                // same file, and the later one overwrites the earlier.
                String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                file1 = new File(folder, timestamp + ".jpeg");


                // Try-with-resources closes the stream on both paths. Any failure shows a toast
                // and returns before Text_edit is started.
                try (FileOutputStream out = new FileOutputStream(file1)) {
                    // JPEG at quality 100 drops any transparency in the captured layout.
                    bitmap.compress(Bitmap.CompressFormat.JPEG,100,out);
                    out.flush();
                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(Double_Frame.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }

                Uri frameuri = Uri.fromFile(file1);

                Intent in = new Intent(Double_Frame.this,Text_edit.class);
                Bundle b = new Bundle();
                b.putString("imguri",""+frameuri);
                b.putString("imgpath","");
                in.putExtras(b);
                startActivity(in);
            }
        });

    }

    /**
     * The width becomes maxSize, and the height is maxSize divided by width/height, truncated. For
     * example, 800x1200 has ratio 0.667, giving 500x750.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        // Scale to the given width, keeping the aspect ratio
        float bitmapRatio = (float) image.getWidth() / image.getHeight();
        return Bitmap.createScaledBitmap(image, maxSize, (int) (maxSize / bitmapRatio), true);
    }

    /**
     * This waits for the next global layout, when measured sizes are valid, then sizes the root to
     * the frame's shape. With a tall frame (iH > iW) the root's height is set to its measured
     * width and its width is scaled down. For example, width 1080 and a 600x900 frame give
     * 720x1080. Otherwise the width stays and the height is scaled: a 900x600 frame gives
     * 1080x720. Integer division truncates.
     */
    public void set_frame(){

        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first. Otherwise the layout pass triggered by
                // setLayoutParams would call it again and keep resizing.
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width  = layout.getMeasuredWidth();

                ih=img_frame.getMeasuredHeight();
                iw=img_frame.getMeasuredWidth();
                // The intrinsic size needs a drawable to be set, which is why set_frame is called
                // from Picasso's onSuccess.
                iH = img_frame.getDrawable().getIntrinsicHeight();
                iW=img_frame.getDrawable().getIntrinsicWidth();

                if(iH>iW) {

                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.width = iW * width / iH;
                    params.height = width;
                    layout.setLayoutParams(params);
                }
                else{

                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.height = iH*width/iW;

                    params.width = width;

                    layout.setLayoutParams(params);
                }
            }
        });
    }
    /**
     * This swaps the two base bitmaps through bmpt and redraws both views. Rotated previews are
     * lost, and bmpt is left pointing at the old bmp1. Flips move with their photo, because they
     * live in the bitmaps.
     */
    public  void pic_exchange(){
        bmpt = bmp1;
        bmp1 = bmp2;
        bmp2 = bmpt;
        img_photo1.setImageBitmap(bmp1);
        img_photo2.setImageBitmap(bmp2);
    }
}
