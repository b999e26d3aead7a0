/*
 * Tests the two-column frame grid, Frames_basil, for category 1. The first frame's demo is a GIF
 * shown in a GifImageView, and the other frames show their served PNGs from Demo. The grid button
 * swaps to the Frame1 list. A tap on a row either shares the GIF, opens one of the two photo
 * choosers with the frame's address, or opens the text editor with a copy of the frame. A last
 * test checks that leaving takes two back presses within two seconds.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.quavira.malayalamscrap.Activities.Editing.Text_edit;
import com.quavira.malayalamscrap.Activities.Frame1;
import com.quavira.malayalamscrap.Activities.Frames_basil;
import com.quavira.malayalamscrap.Activities.Image_Choose.Double_Image_choose;
import com.quavira.malayalamscrap.Activities.Image_Choose.Single_Image_choose;
import com.quavira.malayalamscrap.Activities.Share;
import com.quavira.malayalamscrap.Adapter.MasonryAdapter;
import com.quavira.malayalamscrap.Beans.Frame;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import pl.droidsonroids.gif.GifImageView;

public class Frames_basilTest extends FramesTestBase {

    @Test
    public void showsActiveFramesInTwoColumnsAndGridButtonOpensTheList() throws Exception {
        open(Frames_basil.class, 2);
        for (int i = 0; i < 4; i++) {
            // The adapter must keep the service's order, matching DEMOS.
            assertEquals(DEMOS[i], ((Frame) ((MasonryAdapter) list.getAdapter()).getItem(i)).getDemoImage());
            ImageView img = row(i).findViewById(R.id.img);
            GifImageView gif = row(i).findViewById(R.id.iv_gif_view);
            // Row 0's demo is animated, so only the GIF view shows it and the plain image view is
            // hidden; for the other rows it is the other way round.
            if (i == 0) {
                idleUntil(() -> gif.getDrawable() instanceof GifDrawable);
                assertEquals(View.GONE, img.getVisibility());
            } else {
                Bitmap demo = served("Demo/" + DEMOS[i]);
                idleUntil(() -> shows(img, demo));
                assertEquals(View.GONE, gif.getVisibility());
            }
        }
        screen.findViewById(R.id.b_grid).performClick();
        assertEquals("1", opened(Frame1.class).getStringExtra("id"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tapsShareTheGifOrOpenTheChooserOrTextEditor() throws Exception {
        open(Frames_basil.class, 2);
        tapRow(0);
        // The GIF is saved to MalayalamScrap in external storage before Share opens, and its first
        // four bytes must be the GIF signature "GIF8".
        File gif = new File(opened(Share.class).getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MalayalamScrap"), gif.getParentFile());
        assertEquals("GIF8", new String(Files.readAllBytes(gif.toPath()), 0, 4, "US-ASCII"));

        tapRow(1);
        // Frames with photo slots are not downloaded first: the chooser receives the frame's web
        // address as imgpath.
        assertEquals(frame("frame_single.png"), opened(Single_Image_choose.class).getStringExtra("imgpath"));
        tapRow(2);
        assertEquals(frame("frame_double.png"), opened(Double_Image_choose.class).getStringExtra("imgpath"));

        tapRow(3);
        System.gc();
        Intent text = opened(Text_edit.class);
        File copy = file(text.getStringExtra("imguri"));
        // For the static frame, a copy is written to Cards/Temp and passed as imguri, while
        // orginalPath keeps the frame's web address.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Cards/Temp"), copy.getParentFile());
        assertTrue(copy.length() > 0);
        assertEquals(frame("frame_static.png"), text.getStringExtra("orginalPath"));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        open(Frames_basil.class, 2);
        screen.onBackPressed();
        // The snackbar needs some looper time before its text can be read.
        idleFor(300);
        TextView bar = screen.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Press Back Button twice to Exit", bar.getText().toString());
        // After two seconds on Robolectric's clock, the first press no longer counts. The next
        // press only starts a new window and the screen stays, and a third press inside that
        // window finishes it.
        idleFor(2000);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
