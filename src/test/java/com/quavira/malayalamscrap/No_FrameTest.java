/*
 * Tests No_Frame, the editor for a photo without a frame. open launches it with a 200 by 100 photo
 * that is red on its left half and green on its right, then lets it load. The crop test drives the
 * cropping library's screen with a drag and its button and hands the result back. It then saves
 * and expects a JPEG in Cards/Temp, opened in Sticker_Edit with the crop's shape. The other tests
 * cover a save that fails and check that cropping starts from the flipped photo and that
 * cancelling keeps it.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.quavira.malayalamscrap.Activities.Editing.No_Frame;
import com.quavira.malayalamscrap.Activities.Editing.Sticker_Edit;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import org.junit.Test;

public class No_FrameTest extends EditorTestBase {

    private static No_Frame open() throws Exception {
        No_Frame screen = launch(No_Frame.class,
                new Intent().putExtra("key2", Uri.fromFile(twoColour("photo.png", 200, 100)).toString()));
        // Gives the photo time to load before the test touches the screen.
        idleFor(200);
        return screen;
    }

    /** Taps crop and returns the crop screen's intent, started for a result. */
    private static Intent startCrop(No_Frame screen) {
        screen.findViewById(R.id.b_crop).performClick();
        Intent crop = next(screen);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    @Test
    public void cropThenSaveOpensStickerEdit() throws Exception {
        No_Frame screen = open();
        ImageView photo = screen.findViewById(R.id.photo1);
        Intent crop = startCrop(screen);
        CropImageActivity cropper = launch(CropImageActivity.class, crop);
        idleFor(100);
        // The crop screen is reached by position: the first child of its layout is the crop area
        // and the second is the button that ends the crop.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        View area = root.getChildAt(0);
        int w = area.getWidth(), h = area.getHeight();
        // Drags from a quarter to three quarters of the area's width, from 20 pixels above its
        // middle to 20 below, before the crop is accepted.
        drag(area, w / 4f, h / 2f - 20, 3 * w / 4f, h / 2f + 20);
        root.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        Bitmap cropped = bitmap(photo);
        // The photo loads at 500 by 250, as the rotation test shows, so a cropped result must come
        // back smaller than that.
        assertTrue(cropped.getWidth() < 500 && cropped.getHeight() < 250);
        idleFor(200);

        screen.findViewById(R.id.b_save).performClick();
        // The save writes a .jpeg file, found as the newest file in Cards/Temp.
        File saved = newestFile("Cards/Temp");
        assertTrue(saved.getName().endsWith(".jpeg"));
        Intent opened = next(screen);
        assertEquals(Sticker_Edit.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved), opened.getData());
        Bitmap card = readPicture(saved);
        // The saved card keeps the crop's width-to-height ratio within 0.1, whatever its pixel
        // size.
        assertEquals((float) cropped.getWidth() / cropped.getHeight(), (float) card.getWidth() / card.getHeight(), 0.1f);
    }

    @Test
    public void failedSaveOpensNothing() throws Exception {
        blockFolder("Cards/Temp");
        No_Frame screen = open();
        screen.findViewById(R.id.b_save).performClick();
        openedNothing(screen);
    }

    @Test
    public void cropStartsFromFlippedUnrotatedPhotoAndCancelKeepsIt() throws Exception {
        No_Frame screen = open();
        ImageView photo = screen.findViewById(R.id.photo1);
        SeekBar seek = screen.findViewById(R.id.rotate_seek1);
        // Turning by 270 degrees makes the 500 by 250 photo 250 wide and 500 high. It takes effect
        // when tracking stops, so that listener is called by hand.
        seek.setProgress(270);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(500, bitmap(photo).getHeight());
        screen.findViewById(R.id.hflip1).performClick();
        Bitmap flipped = bitmap(photo);
        Intent crop = startCrop(screen);
        // The crop source is the photo without its rotation, 500 wide again, but with the flip
        // applied: green is now at the left (x 10) and red at the right (x 490), on row 125, half
        // of the height of 250.
        Bitmap input = readPicture(new File(((Uri) crop.getParcelableExtra(CropImage.EXTRA_SOURCE)).getPath()));
        assertEquals(500, input.getWidth());
        assertColour(Color.GREEN, input.getPixel(10, 125));
        assertColour(Color.RED, input.getPixel(490, 125));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // A cancelled crop leaves the very same bitmap object on screen.
        assertSame(flipped, bitmap(photo));
    }
}
