package com.quavira.malayalamscrap;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Shared steps of the photo choosers' and editors' tests. */
public abstract class EditorTestBase extends ServiceTestBase {

    /** A photo red on its left half and green on its right half. */
    protected static File twoColour(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        return save(bitmap, name);
    }

    /** A file the user picked that holds no picture. */
    protected static File notAPicture() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "note.txt");
        Files.write(file.toPath(), "not a picture".getBytes());
        return file;
    }

    /** Colours equal within JPEG's loss. */
    protected static void assertColour(int expected, int actual) {
        int off = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("expected %08x, was %08x", expected, actual), off < 30);
    }

    /** A pixel of a frame image that the service serves. */
    protected static int frameColour(String name) throws IOException {
        return served(name).getPixel(3, 3);
    }

    static boolean isJpeg(File f) throws IOException {
        byte[] head = Files.readAllBytes(f.toPath());
        return head[0] == (byte) 0xFF && head[1] == (byte) 0xD8;
    }

    protected static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
