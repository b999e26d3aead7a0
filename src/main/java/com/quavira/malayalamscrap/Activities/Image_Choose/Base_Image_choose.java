/*
 * Collects one photo URI per frame slot, from the camera or the gallery, and hands them with the
 * frame path to the editor the subclass names. onCreate sizes the slot array from slots() and
 * wires the buttons. Each button starts an activity for a result, and onActivityResult stores the
 * returned URI in the slot that chosen points at, then advances it. When the last slot fills,
 * chosen wraps to 0 and openEditor sends the frame and photos under "imgpath", "key2" and "key3".
 * The camera's target file is kept in a field between the request and its result.
 */
package com.quavira.malayalamscrap.Activities.Image_Choose;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavira.malayalamscrap.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the frame from the "imgpath" extra and lets the user take a photo or pick one from the
 * gallery for each of its slots. When every slot has a photo, the subclass opens the editor.
 */
public abstract class Base_Image_choose extends Activity {

    /**
     * The request codes let onActivityResult tell which button started the activity that returned.
     */
    private static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2;
    /**
     * Extra keys for slot 0 and slot 1 in openEditor; slots() must return at most 2, or openEditor
     * indexes past this array.
     */
    private static final String[] PHOTO_KEYS = {"key2", "key3"};
    protected String imgpath;
    private String[] photos;
    /**
     * Index of the slot the next returned photo fills; showSlot prints it one-based.
     */
    private int chosen = 0;
    /**
     * Where the camera was told to write; onActivityResult reads the photo from this file rather
     * than from the result intent.
     */
    private File cameraFile;
    private TextView t_slot;

    /**
     * How many photos the frame takes.
     */
    protected abstract int slots();

    /**
     * The editor that takes the frame and the chosen photos.
     */
    protected abstract Class<?> editor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imgpath = extras.getString("imgpath");
        }
        if (imgpath != null) {
            Picasso.with(this).load(Uri.parse(imgpath)).into((ImageView) findViewById(R.id.frame));
        }
        // The array must exist before showSlot, which reads its length.
        photos = new String[slots()];
        t_slot = (TextView) findViewById(R.id.t_slot);
        showSlot();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.b_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cards/Temp");
                folder.mkdirs();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // The slot index in the name keeps two shots taken in the same second for
                // different slots apart, one ending "_0.jpeg" and the other "_1.jpeg".
                cameraFile = new File(folder, timeStamp + "_" + chosen + ".jpeg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full picture to cameraFile; the clip
                // data and grant flags carry read and write access to that URI to the camera app.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                intent.setClipData(ClipData.newRawUri("", Uri.fromFile(cameraFile)));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        });
        findViewById(R.id.b_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves chosen where it was, so the same slot is asked for
        // again.
        if (resultCode != RESULT_OK) return;
        Uri photo = null;
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            photo = Uri.fromFile(cameraFile);
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            photo = data.getData();
        }
        if (photo == null) return;
        // Example with two slots: the first result fills photos[0] and chosen becomes 1, so the
        // label reads "Choose photo 2 of 2". The second result fills photos[1] and chosen reaches
        // 2. It then wraps to 0, the editor opens and the label goes back to photo 1.
        photos[chosen++] = photo.toString();
        if (chosen == photos.length) {
            chosen = 0;
            openEditor();
        }
        showSlot();
    }

    /**
     * Opens the editor with the frame, if any, and the photo URIs in slot order.
     */
    private void openEditor() {
        Intent intent = new Intent(this, editor());
        Bundle b = new Bundle();
        if (imgpath != null) {
            b.putString("imgpath", imgpath);
        }
        // photos still holds the URIs of the previous round; a new round overwrites them slot by
        // slot.
        for (int i = 0; i < photos.length; i++) {
            b.putString(PHOTO_KEYS[i], photos[i]);
        }
        intent.putExtras(b);
        startActivity(intent);
    }

    private void showSlot() {
        // A one-slot frame gets a plain prompt; otherwise the count is shown, such as "Choose
        // photo 1 of 2".
        t_slot.setText(photos.length > 1 ? "Choose photo " + (chosen + 1) + " of " + photos.length : "Choose a photo");
    }
}
