/*
 * Runs the shared category-screen checks on Frame_category, whose categories 1 and 2 show pictures
 * from CategoryImages/, and adds a check on how a card's picture is sized.
 */
package com.quavira.malayalamscrap;

import android.widget.GridView;
import android.widget.ImageView;
import com.quavira.malayalamscrap.Activities.Frame_category;
import org.junit.Test;

public class Frame_categoryTest extends CategoryScreenBase {

    @Test
    public void topCategoriesShowWithPicturesAndOpenTheirFrames() throws Exception {
        GridView grid = showsRowsAndOpensFrames(Frame_category.class, "CategoryImages/", new String[][] {
                {"1", "BIRTHDAY", "cat_birthday.png"}, {"2", "WEDDING", "cat_wedding.png"}}, 1);
        ImageView landscape = grid.getChildAt(1).findViewById(R.id.iv1);
        // Waits until the second card's picture is laid out at three quarters of its width,
        // allowing one pixel of rounding: a picture 160 pixels wide must be 120 high.
        idleUntil(() -> landscape.getHeight() > 0 && Math.abs(landscape.getHeight() - landscape.getWidth() * 120 / 160) <= 1);
    }

    @Test
    public void failedEmptyOrUnreadableReplyShowsNoCards() throws Exception {
        showsNoCards(Frame_category.class, Frame_category::setCatagory);
    }

    @Test
    public void exitNoStaysAndBackFinishes() {
        exitNoStaysAndBackFinishes(Frame_category.class, Frame_category::getObject);
    }
}
