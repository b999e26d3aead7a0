/*
 * Tests the one-column frame list, Frame1, for category 1. It opens the list through
 * FramesTestBase.open and checks each row's demo picture from Demo2 and its edit badge. It then
 * checks that the grid button swaps to Frames_basil and that a tap on each row downloads that
 * frame and opens the next screen. A download is checked by decoding the PNG the screen saved
 * under Cards/Dwld and comparing it pixel for pixel with the frame the service serves; a save that
 * cannot be made must end in the error toast with no next screen.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import com.quavira.malayalamscrap.Activities.Editing.Text_edit;
import com.quavira.malayalamscrap.Activities.Frame1;
import com.quavira.malayalamscrap.Activities.Frames_basil;
import com.quavira.malayalamscrap.Activities.Image_Choose.Double_Image_choose;
import com.quavira.malayalamscrap.Activities.Image_Choose.Single_Image_choose;
import java.io.File;
import org.junit.Test;

public class Frame1Test extends FramesTestBase {

    @Test
    public void listsActiveFramesWithEditBadgesAndGridButtonOpensTheGrid() throws Exception {
        open(Frame1.class, 1);
        for (int i = 0; i < 4; i++) {
            ImageView img = row(i).findViewById(R.id.img);
            Bitmap demo = served("Demo2/" + DEMOS[i]);
            idleUntil(() -> shows(img, demo));
            ImageView badge = row(i).findViewById(R.id.editable);
            // Only rows 1 and 2 carry an edit badge; rows 0 and 3 must show an empty badge view.
            assertEquals(i == 1 || i == 2, badge.getDrawable() != null);
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound first to row 1, which has a badge, and then to row 3, so the check
        // below catches a badge left behind when a holder is reused.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(recycled, 1);
        adapter.bindViewHolder(recycled, 3);
        assertNull(((ImageView) recycled.itemView.findViewById(R.id.editable)).getDrawable());
        screen.findViewById(R.id.b_grid).performClick();
        assertEquals("1", opened(Frames_basil.class).getStringExtra("id"));
        // The grid button must also finish this screen rather than leave it under the grid.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tapsDownloadTheFrameAsPngAndOpenItsEditor() throws Exception {
        open(Frame1.class, 1);
        downloads(1, Single_Image_choose.class, "imgpath", "frame_single.png");
        downloads(2, Double_Image_choose.class, "imgpath", "frame_double.png");
        downloads(3, Text_edit.class, "imguri", "frame_static.png");
    }

    @Test
    public void failedDownloadSaveOpensNoEditor() throws Exception {
        // A plain file at Cards/Dwld keeps the folder from being made, so the save of the download
        // fails.
        blockFolder("Cards/Dwld");
        open(Frame1.class, 1);
        tapRow(3);
        openedNothing(screen);
    }

    /**
     * Taps the row, takes the file URI from extra `key` of the screen it opens, and requires a
     * .png directly in Cards/Dwld that decodes to exactly the served frame.
     */
    private void downloads(int row, Class<?> next, String key, String frame) throws Exception {
        tapRow(row);
        File png = file(opened(next).getStringExtra(key));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Cards/Dwld"), png.getParentFile());
        assertTrue(png.getName().endsWith(".png"));
        assertTrue(readPicture(png).sameAs(served(frame)));
    }
}
