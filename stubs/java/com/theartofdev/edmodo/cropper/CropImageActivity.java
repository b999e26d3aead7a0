// Stand-in for the com.theartofdev.edmodo:android-image-cropper library, which no registry here serves: drag a rectangle over the picture, then "Crop".
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        try {
            // Decodes the whole picture at full size and ignores its EXIF orientation, unlike the
            // library, which samples large images down and rotates them to match their EXIF
            // orientation.
            InputStream in = getContentResolver().openInputStream(source);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) throw new IllegalArgumentException("Cannot decode image: " + source);
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            finish();
            return;
        }
        Object guidelines = getIntent().getSerializableExtra(CropImage.EXTRA_GUIDELINES);
        cropView = new CropView(this, bitmap, guidelines instanceof CropImageView.Guidelines
                ? (CropImageView.Guidelines) guidelines : CropImageView.Guidelines.ON_TOUCH);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(-1, 0, 1f));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        root.addView(crop, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private void crop() {
        RectF r = cropView.selection;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int left = Math.max(0, Math.min(w - 1, Math.round(r.left)));
        int top = Math.max(0, Math.min(h - 1, Math.round(r.top)));
        int right = Math.max(left + 1, Math.min(w, Math.round(r.right)));
        int bottom = Math.max(top + 1, Math.min(h, Math.round(r.bottom)));
        try {
            Bitmap out = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            FileOutputStream os = new FileOutputStream(file);
            try {
                // Always writes a lossless PNG, unlike the library, whose default output is JPEG
                // at quality 90.
                out.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                os.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Draws the bitmap scaled like FIT_CENTER; selection is kept in bitmap pixels. */
    static class CropView extends View {
        final Bitmap bitmap;
        final CropImageView.Guidelines guidelines;
        final RectF selection;
        final Paint paint = new Paint();
        float startX, startY;
        boolean touching;

        CropView(Context context, Bitmap bitmap, CropImageView.Guidelines guidelines) {
            super(context);
            this.bitmap = bitmap;
            this.guidelines = guidelines;
            // The selection starts as the whole picture, unlike the library, which starts its crop
            // window inset from the image edges.
            selection = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);
        }

        float scale() {
            if (getWidth() == 0 || getHeight() == 0) return 1f;
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        float offsetX() {
            return (getWidth() - bitmap.getWidth() * scale()) / 2f;
        }

        float offsetY() {
            return (getHeight() - bitmap.getHeight() * scale()) / 2f;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float s = scale();
            float x = Math.max(0, Math.min(bitmap.getWidth(), (event.getX() - offsetX()) / s));
            float y = Math.max(0, Math.min(bitmap.getHeight(), (event.getY() - offsetY()) / s));
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                startX = x;
                startY = y;
                touching = true;
            } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                // Each drag draws a new rectangle from the touch-down point, unlike the library,
                // where the user moves the crop window or drags its edges and corners.
                selection.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                touching = action == MotionEvent.ACTION_MOVE;
            } else {
                touching = false;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale(), ox = offsetX(), oy = offsetY();
            canvas.drawBitmap(bitmap, null, new RectF(ox, oy, ox + bitmap.getWidth() * s, oy + bitmap.getHeight() * s), null);
            RectF r = new RectF(ox + selection.left * s, oy + selection.top * s, ox + selection.right * s, oy + selection.bottom * s);
            canvas.drawRect(r, paint);
            if (guidelines == CropImageView.Guidelines.ON || (guidelines == CropImageView.Guidelines.ON_TOUCH && touching)) {
                for (int i = 1; i < 3; i++) {
                    float gx = r.left + r.width() * i / 3, gy = r.top + r.height() * i / 3;
                    canvas.drawLine(gx, r.top, gx, r.bottom, paint);
                    canvas.drawLine(r.left, gy, r.right, gy, paint);
                }
            }
        }
    }
}
