/*
 * Runs the shared category-screen checks from CategoryScreenBase on Frame_category2, whose
 * categories show thumbnails from CategoryImages/Thump/. They cover the rows and the frames they
 * open, replies that yield no cards, and the exit and back behaviour.
 */
package com.quavira.malayalamscrap;

import com.quavira.malayalamscrap.Activities.Frame_category2;
import org.junit.Test;

public class Frame_category2Test extends CategoryScreenBase {

    @Test
    public void otherCategoriesShowWithThumbnailsAndOpenTheirFrames() throws Exception {
        showsRowsAndOpensFrames(Frame_category2.class, "CategoryImages/Thump/",
                new String[][] {{"3", "FESTIVAL", "thumb_festival.png"}}, 0);
    }

    @Test
    public void failedEmptyOrUnreadableReplyShowsNoCards() throws Exception {
        showsNoCards(Frame_category2.class, Frame_category2::setCatagory);
    }

    @Test
    public void exitNoStaysAndBackFinishes() {
        exitNoStaysAndBackFinishes(Frame_category2.class, Frame_category2::getObject);
    }
}
