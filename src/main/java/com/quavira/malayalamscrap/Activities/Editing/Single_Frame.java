/*
 * Overlays a photo on a frame image. The frame from the "imgpath" extra is loaded into img_frame
 * with Picasso, and once it arrives, Image_second turns the "key2" photo into a movable sticker
 * and set_frame fits the root layout to the frame's aspect ratio. A loading indicator stays
 * visible until that success callback. An interstitial ad is loaded at start and reloaded whenever
 * one is closed, and it is shown on back, exit and save if it is ready. Saving snapshots the root
 * layout, frame and sticker together, to a PNG whose Uri is passed to Text_edit.
 */
package com.quavira.malayalamscrap.Activities.Editing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavira.malayalamscrap.Libraries.ImageLoader;
import com.quavira.malayalamscrap.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.droidsonroids.gif.GifTextView;

public class Single_Frame extends Activity {

    /**
     * Photo decoded from "key2" and scaled to 500 wide before it is added as a sticker.
     */
    private Bitmap bmp;
    private StickerView mStickerView;
    private Button btn1;
    private File file1;
    private int tittle=0;
    ImageView back,exit;
    TextView no, yes;
    /**
     * Intent extras; they must carry both "imgpath" and "key2" for a frame and a sticker to
     * appear.
     */
    Bundle bu;
    private String dp1;
    private ImageView img_frame, img_photo;
    private int iW,iH,iw,ih;
    private RelativeLayout layout;
    public ImageLoader imageLoader;
    private float sw,sh;
    private GifTextView pv_activity_catagory;
    String imgpath;
    /**
     * Reloaded after each close through the AdListener, so a fresh ad can be ready the next time
     * one is shown.
     */
    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        // The info popup is shown before the rest of the screen is set up.
        pop_up();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The ad is shown only if it has already loaded; finish() runs in either case, so
                // leaving never waits on the ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                }
                finish();
            }
        });

        pv_activity_catagory = (GifTextView)findViewById(R.id.pv_activity_catagory);
        pv_activity_catagory.setVisibility(View.VISIBLE);

        exit = (ImageView) findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog_t = new Dialog(Single_Frame.this);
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
                        // Shows the ad if it is ready, then finishes and ends the whole process
                        // with System.exit(0).
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        finish();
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
        img_frame=(ImageView) findViewById(R.id.frame);
        img_photo=(ImageView) findViewById(R.id.photo1);
        mStickerView = (StickerView) findViewById(R.id.sticker_view);
        imageLoader = new ImageLoader(this);

        bu = getIntent().getExtras();

        // Without extras nothing is loaded and the loading indicator stays visible.
        if (bu!=null){
            Uri uri = Uri.parse(bu.getString("imgpath"));
            dp1 = bu.getString("key2");
            // Image_second and set_frame run only in onSuccess, once the frame drawable is in
            // img_frame, since set_frame reads its intrinsic size. On error nothing runs, so the
            // indicator stays and no sticker is added.
            Picasso.with(this)
                    .load(uri)
                    .into(img_frame, new Callback() {
                        @Override
                        public void onSuccess() {
                            Image_second();
                            set_frame();
                        }
                        @Override
                        public void onError() {

                        }
                    });

        }

        btn1 = (Button)findViewById(R.id.b_save);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                // The root layout's drawing cache holds the frame with the sticker as currently
                // placed.
                RelativeLayout layout = (RelativeLayout)Single_Frame.this.findViewById(R.id.root);
                layout.invalidate();

                layout.setDrawingCacheEnabled(true);
                layout.buildDrawingCache();
                Bitmap bitmap = layout.getDrawingCache();
                //Store to Cards directory

                String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Cards/Temp";
                File file = new File(path);
                if (!file.exists()) file.mkdirs();

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // PNG is lossless, so the quality value of 100 has no effect; the timestamp names
                // have one-second resolution.
                file1 = new File(file,timeStamp+".png");
                try (FileOutputStream fileOutputStream = new FileOutputStream(file1)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Single_Frame.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                //Create photo uri
                Uri selectedimg=Uri.fromFile(file1);
                Intent intent = new Intent(Single_Frame.this, Text_edit.class);
                Bundle b = new Bundle();
                // The file Uri goes as a string under "imguri", with "imgpath" set to empty, for
                // Text_edit to read.
                b.putString("imguri", ""+selectedimg);
                b.putString("imgpath", "");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

    }

    /**
     * Hides the loading indicator, then decodes the "key2" photo and adds it to the sticker view.
     * Any failure to open, decode or scale shows a toast and closes the activity. An empty "key2"
     * leaves the frame without a sticker.
     */
    public void Image_second(){
        pv_activity_catagory.setVisibility(View.GONE);

        if (!dp1.equals("")) {
            try {
                //loading the image
                Uri stickerpath = Uri.parse(dp1);
                InputStream in = getContentResolver().openInputStream(stickerpath);
                bmp = BitmapFactory.decodeStream(in);
                in.close();
                // Scaling keeps the aspect ratio: a 1000x800 photo becomes 500x400 before it
                // becomes a sticker.
                bmp = getResizedBitmap(bmp,500);
                mStickerView.addSticker(bmp);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    //Scales the bitmap to the given width, keeping its aspect ratio
    public Bitmap getResizedBitmap(Bitmap image, int bitmapWidth){

        // The height is the width divided by the width/height ratio, truncated to an int: a
        // 1200x1600 image gives 500x666.
        return Bitmap.createScaledBitmap(image, bitmapWidth, (int) (bitmapWidth / ((float) image.getWidth() / image.getHeight())), true);

    }

    /**
     * Fits the root layout to the frame drawable's aspect ratio within the layout's own measured
     * width, on the next layout pass. The listener removes itself first so the resize it causes
     * doesn't run it again.
     */
    public void set_frame(){
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = layout.getMeasuredWidth();
                ih = img_frame.getMeasuredHeight();
                iw = img_frame.getMeasuredWidth();

                img_frame.invalidate();
                iH = img_frame.getDrawable().getIntrinsicHeight();
                iW = img_frame.getDrawable().getIntrinsicWidth();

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

    /**
     * Builds an info dialog from the image_popup layout with a single OK button that dismisses it.
     */
    public void pop_up(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Single_Frame.this);

        LayoutInflater layoutInflater = LayoutInflater.from(Single_Frame.this);
        View promptView = layoutInflater.inflate(R.layout.image_popup, null);

        // this is set the view from XML inside AlertDialog
        builder.setView(promptView);

        builder.setNeutralButton("OK!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        // The dialog is shown only while the activity isn't finishing, so no dialog is attached to
        // a closing window.
        if (!isFinishing())
            builder.show();
    }

    /**
     * Builds a default ad request and starts loading it into mInterstitialAd; isLoaded() turns
     * true only once loading completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
