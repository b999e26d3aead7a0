package com.quavira.malayalamscrap.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavira.malayalamscrap.R;

import java.io.File;

/**
 * Shows the saved card (a GIF moves) and sends it through a share chooser. The card comes as
 * intent data: a file URI, or the plain path of a GIF that Frames_basil moved.
 */
public class Share extends Activity {

    private Uri cardUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Uri data = getIntent().getData();
        cardUri = data != null && data.getScheme() == null ? Uri.fromFile(new File(data.getPath())) : data;
        Glide.with(this).load(cardUri).into((ImageView) findViewById(R.id.img_share));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.b_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, cardUri);
                startActivity(Intent.createChooser(send, "Share card via"));
            }
        });
    }
}
