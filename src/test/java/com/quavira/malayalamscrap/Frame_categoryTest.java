package com.quavira.malayalamscrap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import com.quavira.malayalamscrap.Activities.Frame_category;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class Frame_categoryTest extends CategoryScreenBase {

    @Test
    public void topCategoriesShowWithPicturesAndOpenTheirFrames() throws Exception {
        showsRowsAndOpensFrames(Frame_category.class, "CategoryImages/", new String[][] {
                {"1", "BIRTHDAY", "cat_birthday.png"}, {"2", "WEDDING", "cat_wedding.png"}}, 1);
    }

    @Test
    public void failedEmptyOrUnreadableReplyShowsNoCards() throws Exception {
        showsNoCards(Frame_category.class, Frame_category::setCatagory);
    }

    @Test
    public void exitNoStaysAndBackFinishes() {
        Frame_category screen = launch(Frame_category.class, new Intent());
        screen.findViewById(R.id.exit).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
