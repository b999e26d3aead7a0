/*
 * Tests the photo choosers. Each chooser starts a gallery pick or a camera capture, receives the
 * result through Robolectric's shadow and opens the editor that fits the frame. The frame's
 * address goes in as imgpath and comes out unchanged; without one, the single chooser opens
 * No_Frame. Photos are PNGs written to external storage and passed on as file URIs.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;
import com.quavira.malayalamscrap.Activities.Editing.Double_Frame;
import com.quavira.malayalamscrap.Activities.Editing.No_Frame;
import com.quavira.malayalamscrap.Activities.Editing.Single_Frame;
import com.quavira.malayalamscrap.Activities.Image_Choose.Double_Image_choose;
import com.quavira.malayalamscrap.Activities.Image_Choose.Single_Image_choose;
import java.io.File;
import org.junit.Test;

public class Image_chooseTest extends EditorTestBase {

    private static <T extends Activity> T chooser(Class<T> screen, String frame) {
        Intent intent = new Intent();
        // Leaving the extra off when frame is null is how a chooser without a frame is started.
        if (frame != null) intent.putExtra("imgpath", frame);
        return launch(screen, intent);
    }

    /** Taps Gallery, answers the pick with a photo and returns the screen opened next. */
    private static Intent pick(Activity chooser, Uri photo, int result) {
        chooser.findViewById(R.id.b_gallery).performClick();
        Intent started = next(chooser);
        assertEquals(Intent.ACTION_PICK, started.getAction());
        assertEquals("image/*", started.getType());
        // The reply carries the photo's URI as its data, as a gallery pick does.
        shadowOf(chooser).receiveResult(started, result, new Intent().setData(photo));
        // This is null when the chooser opened nothing after the result, as for a cancelled pick
        // or the first of two picks.
        return next(chooser);
    }

    private static void assertOpens(Intent opened, Class<?> screen, String key, String value) {
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals(value, opened.getStringExtra(key));
    }

    @Test
    public void galleryOrCameraPhotoOpensSingleFrame() throws Exception {
        Single_Image_choose chooser = chooser(Single_Image_choose.class, frame("frame_single.png"));
        Uri photo = Uri.fromFile(writePicture("photo.png", 40, 40, Color.RED));
        Intent opened = pick(chooser, photo, Activity.RESULT_OK);
        assertOpens(opened, Single_Frame.class, "key2", photo.toString());
        assertEquals(frame("frame_single.png"), opened.getStringExtra("imgpath"));

        chooser.findViewById(R.id.b_camera).performClick();
        Intent camera = next(chooser);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write to a URI the chooser picked, which must lie in Cards/Temp.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Cards/Temp"),
                new File(output.getPath()).getParentFile());
        // The camera result carries no data, so the chooser must pass on the URI it gave as
        // EXTRA_OUTPUT.
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
        assertOpens(next(chooser), Single_Frame.class, "key2", output.toString());
    }

    @Test
    public void doubleNeedsTwoPicksInOrder() throws Exception {
        Double_Image_choose chooser = chooser(Double_Image_choose.class, frame("frame_double.png"));
        Uri first = Uri.fromFile(writePicture("a.png", 40, 40, Color.RED));
        Uri second = Uri.fromFile(writePicture("b.png", 40, 40, Color.BLUE));
        // The first of two picks opens nothing and only moves the slot label on to the second
        // photo.
        assertNull(pick(chooser, first, Activity.RESULT_OK));
        assertEquals("Choose photo 2 of 2", ((TextView) chooser.findViewById(R.id.t_slot)).getText().toString());
        Intent opened = pick(chooser, second, Activity.RESULT_OK);
        // Both photos go into one intent in pick order, the first as key2 and the second as key3.
        assertOpens(opened, Double_Frame.class, "key2", first.toString());
        assertOpens(opened, Double_Frame.class, "key3", second.toString());
        assertEquals(frame("frame_double.png"), opened.getStringExtra("imgpath"));
    }

    @Test
    public void withoutFrameOpensNoFrameAndCancelOpensNothing() throws Exception {
        Single_Image_choose chooser = chooser(Single_Image_choose.class, null);
        Uri photo = Uri.fromFile(writePicture("photo.png", 40, 40, Color.RED));
        // A cancelled pick opens nothing, and the chooser still accepts the pick that follows.
        assertNull(pick(chooser, photo, Activity.RESULT_CANCELED));
        Intent opened = pick(chooser, photo, Activity.RESULT_OK);
        assertOpens(opened, No_Frame.class, "key2", photo.toString());
        // Without a frame, no imgpath extra is passed on at all.
        assertFalse(opened.hasExtra("imgpath"));
    }
}
