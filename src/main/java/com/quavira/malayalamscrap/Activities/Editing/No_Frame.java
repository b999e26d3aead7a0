/*
 * Lets the user adjust one photo passed in the "key2" extra and then hands a snapshot of the
 * result to Sticker_Edit. onCreate decodes the photo, scales it to 500 pixels wide into bmp1,
 * shows it, and calls set_frame, which waits for layout and then resizes the root layout to the
 * photo's aspect ratio. The flip buttons replace bmp1 itself, the rotation seek bar only previews
 * a rotated copy of bmp1, and the crop button writes bmp1 to a file and starts the cropper, whose
 * result reloads bmp1 in onActivityResult. Saving captures the root layout's drawing cache, so
 * what gets written is what is on screen, not bmp1.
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

import com.quavira.malayalamscrap.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class No_Frame extends Activity {

    /**
     * The two tool panels are shown one at a time: opening either one hides the other.
     */
    private LinearLayout parent_lay, img1_tool_lay, rot_lay1;
    private ImageView img_photo1;
    /**
     * Measured size (iw, ih) and intrinsic drawable size (iW, iH) of the photo view, filled in by
     * set_frame's layout listener.
     */
    private int iw,ih,iW,iH;
    private ImageButton b_crop,hflip1,vflip1,img1_tool,b_rotate1,b_back1;
    /**
     * bmp1 is the working photo that flips and crops replace; bmpt holds the rotated preview from
     * the seek bar, and bmp1 is never replaced by it.
     */
    private Bitmap bmp1,bmpt;
    private String dp1;
    private Button btn1;
    private File file1;
    private RelativeLayout layout;
    private SeekBar rot_seek1;
    private TextView rot_t1;
    /**
     * Current rotation in degrees, set by the seek bar as progress minus 180 and read when the
     * drag ends.
     */
    private int rot_val1;
    private float sw,sh;
    ImageView back,exit;
    TextView no, yes;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_edit);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes only this activity, returning to whichever screen started it.
                finish();
            }
        });

        exit = (ImageView) findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation dialog is built anew on each click, stretched to full width
                // with its height wrapping its content.
                final Dialog dialog_t = new Dialog(No_Frame.this);
                dialog_t.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_t.setContentView(R.layout.dialog_exit_layout);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog_t.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                dialog_t.getWindow().setAttributes(layoutParams);
                dialog_t.show();

                yes = (TextView) dialog_t.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        finish();
                        // finish() closes this screen and System.exit(0) then ends the whole
                        // process, so no activity in the back stack survives.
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

        layout =(RelativeLayout)findViewById(R.id.root);

        parent_lay=(LinearLayout)findViewById(R.id.parent_lay);
        img_photo1=(ImageView) findViewById(R.id.photo1);

        // Without extras no photo is loaded: bmp1 stays null, so crop, rotate and flip return
        // early, while save still snapshots the layout.
        Bundle bu = getIntent().getExtras();

        if (bu!=null){
            dp1 = bu.getString("key2");

            // An empty "key2", or a photo that can't be opened or decoded, leaves the photo view
            // blank and never calls set_frame, so the root layout keeps its XML size; bmp1 stays
            // null and the photo tools do nothing.
            if (!dp1.equals("")){

                Uri selectedImage = Uri.parse(dp1);
                try {

                    // An IOException from opening or closing the stream is caught and leaves the
                    // photo blank.
                    InputStream in = getContentResolver().openInputStream(selectedImage);
                    bmp1 = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bmp1 != null) {
                        // The width is fixed at 500 and the height follows the ratio, e.g. a
                        // 2000x1500 photo becomes 500x375.
                        bmp1=getResizedBitmap(bmp1,500);
                        img_photo1.setImageBitmap(bmp1);
                        // set_frame must come after setImageBitmap, because its listener reads the
                        // drawable's intrinsic size.
                        set_frame();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }


        img1_tool=(ImageButton)findViewById(R.id.img1_tool);
        img1_tool_lay=(LinearLayout)findViewById(R.id.img1_tool_lay);

        // rot_lay1 is assigned later in onCreate; this works because clicks only arrive after
        // onCreate has returned.
        img1_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (img1_tool_lay.getVisibility() == View.VISIBLE){
                    img1_tool_lay.setVisibility(View.GONE);
                }else {
                    rot_lay1.setVisibility(View.GONE);
                    img1_tool_lay.setVisibility(View.VISIBLE);
                }
            }
        });

        b_crop=(ImageButton)findViewById(R.id.b_crop);
        b_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmp1 == null) return;
                // bmp1 is written to a timestamped JPEG at full quality so the cropper has a file
                // Uri to open; names have one-second resolution, so two crops in the same second
                // write to the same file.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Cards/Temp";

                File file = new File(path);
                if (!file.exists()) file.mkdirs();

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                file1 = new File(file,timeStamp+".jpeg");

                // try-with-resources closes the stream even when compress throws; on failure the
                // user sees a toast and the cropper is not started.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file1)) {
                    bmp1.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(No_Frame.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                //Create photo uri
                Uri photooutputFileUri = Uri.fromFile(file1);

                // start() only launches the cropper and returns at once; the cropped image comes
                // back later through onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE, so
                // the set_frame below fits the layout to the current, uncropped bmp1.
                CropImage.activity(photooutputFileUri).setGuidelines(CropImageView.Guidelines.ON).start(No_Frame.this);
                img_photo1.invalidate();
                set_frame();

            }
        });

        rot_lay1 = (LinearLayout)findViewById(R.id.rot_lay1);
        rot_seek1 = (SeekBar) findViewById(R.id.rotate_seek1);
        rot_t1 = (TextView) findViewById(R.id.rot_t1);
        rot_lay1.setVisibility(View.GONE);
        b_rotate1 = (ImageButton)findViewById(R.id.b_rotate1);
        b_rotate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rot_lay1.getVisibility() == View.VISIBLE){
                    rot_lay1.setVisibility(View.GONE);
                }
                else {
                    img1_tool_lay.setVisibility(View.GONE);
                    rot_lay1.setVisibility(View.VISIBLE);
                }
            }
        });

        b_back1 = (ImageButton)findViewById(R.id.b_back1);
        b_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the rotation panel to the tool panel.
                img1_tool_lay.setVisibility(View.VISIBLE);
                rot_lay1.setVisibility(View.GONE);
            }
        });

        rot_seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shifted so its midpoint means no rotation: progress 180 gives 0
                // degrees and progress 90 gives -90.
                rot_val1 = progress - 180;
                rot_t1.setText("" + rot_val1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The rotation is applied only when the drag ends, not on each progress step.
                if (bmp1 == null) return;
                Matrix matrix = new Matrix();
                matrix.postRotate(rot_val1);
                // Rotation always starts from bmp1, so angles don't add up: moving to 30 and then
                // to 45 shows the photo turned 45 degrees, not 75. The result grows to the rotated
                // bounds, so a 500x375 photo at 90 degrees becomes 375x500.
                bmpt = Bitmap.createBitmap(bmp1,0,0,bmp1.getWidth(),bmp1.getHeight(),matrix,true);
                img_photo1.setImageBitmap(bmpt);
            }
        });

        hflip1 = (ImageButton)findViewById(R.id.hflip1);
        hflip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmp1 == null) return;
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f,1.0f);
                // Mirrors bmp1 left to right and shows it, which also replaces any rotated preview
                // on screen; the seek bar keeps its value, and the angle is applied again only on
                // the next drag.
                bmp1 = Bitmap.createBitmap(bmp1,0,0,bmp1.getWidth(),bmp1.getHeight(),matrix,true);
                img_photo1.setImageBitmap(bmp1);
            }
        });

        vflip1 = (ImageButton)findViewById(R.id.vflip1);
        vflip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmp1 == null) return;
                Matrix matrix = new Matrix();
                // Same as the horizontal flip, but mirrored top to bottom.
                matrix.preScale(1.0f,-1.0f);
                bmp1 = Bitmap.createBitmap(bmp1,0,0,bmp1.getWidth(),bmp1.getHeight(),matrix,true);
                img_photo1.setImageBitmap(bmp1);
            }
        });

        //Save photo
        btn1 = (Button)findViewById(R.id.b_save);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root layout's drawing cache holds the photo exactly as displayed, including
                // any rotation preview, at the layout's on-screen size.
                RelativeLayout layout = (RelativeLayout)No_Frame.this.findViewById(R.id.root);
                layout.invalidate();

                layout.setDrawingCacheEnabled(true);
                layout.buildDrawingCache();
                Bitmap bitmap = layout.getDrawingCache();
                //Store to Cards directory

                String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Cards/Temp";
                File file = new File(path);
                if (!file.exists()) file.mkdirs();

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                file1 = new File(file,timeStamp+".jpeg");
                try (FileOutputStream fileOutputStream = new FileOutputStream(file1)) {
                    // JPEG at quality 85; the file's Uri goes to Sticker_Edit as the intent's
                    // data, not as an extra.
                    bitmap.compress(Bitmap.CompressFormat.JPEG,85,fileOutputStream);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(No_Frame.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                //Create photo uri
                Uri selectedimg=Uri.fromFile(file1);
                Intent intent = new Intent(No_Frame.this,Sticker_Edit.class);
                intent.setData(selectedimg);
                startActivity(intent);
            }
        });
    }

    //Scales the bitmap to the given width, keeping its aspect ratio
    public Bitmap getResizedBitmap(Bitmap image, int bitmapWidth){

        // The height is the width divided by the width/height ratio, truncated: for a 1200x1600
        // photo the ratio is 0.75 and the height is 500/0.75 = 666.
        return Bitmap.createScaledBitmap(image, bitmapWidth, (int) (bitmapWidth / ((float) image.getWidth() / image.getHeight())), true);

    }

    /**
     * Fits the root layout to the photo's aspect ratio within the width of parent_lay. The work
     * waits for the next global layout pass, when measured sizes are known, and the listener
     * removes itself first so the setLayoutParams call, which triggers another layout, doesn't run
     * it again. img_photo1 must have a drawable by then.
     */
    public void set_frame(){
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = parent_lay.getMeasuredWidth();
                ih = img_photo1.getMeasuredHeight();
                iw = img_photo1.getMeasuredWidth();
                iH = img_photo1.getDrawable().getIntrinsicHeight();
                iW = img_photo1.getDrawable().getIntrinsicWidth();

             /*Change the size of root layout depends on their image size*/
                if (iH>iW){
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.width = (iW * width) / iH;
                    params.height = width;
                    layout.setLayoutParams(params);
                }
                else {
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.height = (iH * width) / iW;
                    params.width = width;
                    layout.setLayoutParams(params);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //Result from the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

//photo1 bitmap
                try {
                    // bmp1 is reloaded from the cropped file, so later flips, rotations and crops
                    // work on the cropped image; unlike in onCreate, it is not rescaled to 500
                    // wide.
                    InputStream in = getContentResolver().openInputStream(resultUri);
                    bmp1 = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img_photo1.setImageBitmap(bmp1);
                // Fits the root layout again, now to the cropped image's aspect ratio.
                set_frame();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();

            }

        }
    }
}
