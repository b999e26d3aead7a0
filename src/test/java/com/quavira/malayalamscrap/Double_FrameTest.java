/*
 * Drives the two-photo editor through its intent extras: the frame in "imgpath" and the photos in
 * "key2" and "key3", the keys Base_Image_choose sends. The tests check the saved JPEG and the
 * hand-off to Text_edit, and the handling of unreadable and empty photo URIs. They also check what
 * touch, rotate, flip and swap do to the shown bitmaps and matrices. Pictures, frames and waiting
 * come from EditorTestBase helpers.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.quavira.malayalamscrap.Activities.Editing.Double_Frame;
import com.quavira.malayalamscrap.Activities.Editing.Text_edit;
import java.io.File;
import org.junit.Test;

public class Double_FrameTest extends EditorTestBase {

    /**
     * Photo one holds two colours and photo two is plain blue, so a flip or a swap shows up as a
     * change of colour at known pixels.
     */
    private static Double_Frame open() throws Exception {
        return launch(Double_Frame.class, new Intent().putExtra("imgpath", frame("frame_double.png"))
                .putExtra("key2", Uri.fromFile(twoColour("one.png", 200, 100)).toString())
                .putExtra("key3", Uri.fromFile(writePicture("two.png", 200, 200, Color.BLUE)).toString()));
    }

    /** Sends a real touch with one pointer per x,y pair to the view's touch listener. */
    private static void touch(ImageView view, int action, float... xy) {
        // Coordinates come in x,y pairs, so six numbers make three pointers, with ids 0, 1 and 2
        // in that order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // dispatchTouchEvent hands the event to the view's touch listener first, so the listener
        // sees it as it would a finger.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * index is one of the Matrix constants, such as MTRANS_X, into the nine values in row order.
     */
    private static float matrix(ImageView view, int index) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[index];
    }

    @Test
    public void saveWritesJpegAndOpensTextEdit() throws Exception {
        Double_Frame screen = open();
        ImageView frame = screen.findViewById(R.id.frame);
        // Waits for the frame to load and then a little longer for the photos, so the saved card
        // contains them.
        idleUntil(() -> frame.getDrawable() != null);
        idleFor(300);
        screen.findViewById(R.id.b_save).performClick();
        File saved = newestFile("Cards/Temp");
        assertTrue(saved.getName().endsWith(".jpeg"));
        Intent opened = next(screen);
        assertEquals(Text_edit.class.getName(), opened.getComponent().getClassName());
        // Text_edit receives the saved file as a file URI under "imguri".
        assertEquals(Uri.fromFile(saved).toString(), opened.getStringExtra("imguri"));
        Bitmap card = readPicture(saved);
        int w = card.getWidth(), h = card.getHeight();
        // Samples at one third and two thirds of the width fall in the left and right slots, which
        // must show photo one's red and photo two's blue; the corner must keep the frame colour.
        assertColour(Color.RED, card.getPixel(w / 3, h / 2));
        assertColour(Color.BLUE, card.getPixel(2 * w / 3, h / 2));
        assertColour(frameColour("frame_double.png"), card.getPixel(3, 3));
    }

    @Test
    public void unreadableOrEmptyPhotoLeavesItsSlotEmptyAndItsToolsDoNothing() throws Exception {
        // key2 points at a file that is not a picture and key3 is empty; each tool is then used
        // once, must not fail, and must leave both slots without a bitmap.
        Double_Frame screen = launch(Double_Frame.class, new Intent().putExtra("imgpath", frame("frame_double.png"))
                .putExtra("key2", Uri.fromFile(notAPicture()).toString()).putExtra("key3", ""));
        for (int id : new int[] {R.id.hflip1, R.id.vflip1, R.id.hflip2, R.id.vflip2}) {
            screen.findViewById(id).performClick();
        }
        for (int id : new int[] {R.id.rotate_seek1, R.id.rotate_seek2}) {
            SeekBar seek = screen.findViewById(id);
            // Calls the listener's stop step directly, as the end of a drag would.
            shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        }
        for (int id : new int[] {R.id.photo1, R.id.photo2}) {
            Drawable shown = ((ImageView) screen.findViewById(id)).getDrawable();
            // A slot counts as empty when it has no drawable, or a BitmapDrawable without a
            // bitmap.
            assertTrue(shown == null || ((BitmapDrawable) shown).getBitmap() == null);
        }
    }

    @Test
    public void touchRotateFlipAndSwapPhotos() throws Exception {
        Double_Frame screen = open();
        idleFor(200);
        ImageView one = screen.findViewById(R.id.photo1), two = screen.findViewById(R.id.photo2);
        touch(one, MotionEvent.ACTION_DOWN, 10, 10);
        touch(one, MotionEvent.ACTION_MOVE, 40, 30);
        touch(one, MotionEvent.ACTION_UP, 40, 30);
        // A drag from (10,10) to (40,30) should move the picture by 30 and 20.
        assertEquals(30f, matrix(one, Matrix.MTRANS_X), 0.01f);
        assertEquals(20f, matrix(one, Matrix.MTRANS_Y), 0.01f);
        touch(one, MotionEvent.ACTION_DOWN, 50, 50);
        // Pointer index 1 goes down 50 pixels from the first, and the move spreads them to 100
        // pixels, so the expected scale is 100 / 50 = 2.
        touch(one, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 100, 50);
        touch(one, MotionEvent.ACTION_MOVE, 50, 50, 150, 50);
        assertEquals(2f, matrix(one, Matrix.MSCALE_X), 0.01f);

        SeekBar seek = screen.findViewById(R.id.rotate_seek1);
        TextView angle = screen.findViewById(R.id.rot_t1);
        seek.setProgress(0);
        // Progress 0 to 360 shows as -180 to 180, so 270 stands for a turn of 90 degrees.
        assertEquals("-180", angle.getText().toString());
        seek.setProgress(360);
        assertEquals("180", angle.getText().toString());
        seek.setProgress(270);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // After the turn, the shown bitmap is expected to be 250 by 500.
        assertEquals(250, bitmap(one).getWidth());
        assertEquals(500, bitmap(one).getHeight());

        screen.findViewById(R.id.hflip1).performClick();
        Bitmap flipped = bitmap(one), second = bitmap(two);
        // After the horizontal flip the two colours have traded sides: green at x 10 and red at x
        // 490 on the same row.
        assertEquals(Color.GREEN, flipped.getPixel(10, 125));
        assertEquals(Color.RED, flipped.getPixel(490, 125));
        screen.findViewById(R.id.exchange).performClick();
        // exchange swaps the two views' bitmap objects themselves, not copies, which assertSame
        // checks.
        assertSame(second, bitmap(one));
        assertSame(flipped, bitmap(two));
    }
}
