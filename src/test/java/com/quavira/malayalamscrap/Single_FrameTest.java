/*
 * Drives the single-frame editor. open launches it with a frame path and a solid-colour photo URI,
 * then waits for the loading view to disappear. The tests then check the PNG saved under
 * Cards/Temp and the Text_edit intent, or that a blocked folder leaves nothing opened.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import com.quavira.malayalamscrap.Activities.Editing.Single_Frame;
import com.quavira.malayalamscrap.Activities.Editing.Text_edit;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class Single_FrameTest extends EditorTestBase {

    @Test
    public void photoShowsThroughFrameAndSaveOpensTextEdit() throws Exception {
        int green = Color.rgb(0, 200, 0);
        Single_Frame screen = open(green);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        screen.findViewById(R.id.b_save).performClick();
        File saved = newestFile("Cards/Temp");
        assertTrue(saved.getName().endsWith(".png"));
        Intent opened = next(screen);
        assertEquals(Text_edit.class.getName(), opened.getComponent().getClassName());
        // Text_edit gets the saved file's URI as a string under imguri, not as intent data.
        assertEquals(Uri.fromFile(saved).toString(), opened.getStringExtra("imguri"));
        Bitmap card = readPicture(saved);
        // The photo is one uniform green, so the card's centre is green only if the photo shows
        // through the frame's opening. Corner pixel (3,3) must keep the frame's own colour.
        assertEquals(green, card.getPixel(card.getWidth() / 2, card.getHeight() / 2));
        assertEquals(frameColour("frame_single.png"), card.getPixel(3, 3));
    }

    @Test
    public void failedSaveOpensNothing() throws Exception {
        blockFolder("Cards/Temp");
        Single_Frame screen = open(Color.GREEN);
        screen.findViewById(R.id.b_save).performClick();
        openedNothing(screen);
    }

    private static Single_Frame open(int colour) throws Exception {
        Uri photo = Uri.fromFile(writePicture("photo.png", 300, 300, colour));
        Single_Frame screen = launch(Single_Frame.class, new Intent()
                .putExtra("imgpath", frame("frame_single.png")).putExtra("key2", photo.toString()));
        View loading = screen.findViewById(R.id.pv_activity_catagory);
        idleUntil(() -> loading.getVisibility() == View.GONE);
        idleFor(300);
        return screen;
    }
}
