/*
 * Walks the intro slides by their visible text. For each of the eight titles in order, it finds
 * the title among all views of the window, checks its colour and that an image is shown, then taps
 * Next; after the last page the screen must finish. A second launch checks that Skip finishes the
 * screen at once.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.quavira.malayalamscrap.Activities.Intro;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class IntroTest extends ServiceTestBase {

    private static final String[] TITLES = {"Share Saluti", "Home", "Frame Category", "Saluti Cards",
            "Choose Image", "Positioning Image", "Image Editing", "Share Card"};

    @Test
    public void pagesFollowAddPageOrderAndTheEndReturnsToTheCaller() {
        Intro intro = launch(Intro.class, new Intent());
        // The views are gathered once and reused for every page, so each page's title and the Next
        // button must already be in the hierarchy when the intro starts.
        List<View> views = views(intro.getWindow().getDecorView(), new ArrayList<>());
        for (int page = 0; page < TITLES.length; page++) {
            TextView title = text(views, TITLES[page]);
            assertNotNull("page " + page, title);
            assertEquals(ContextCompat.getColor(intro, R.color.Intro_Tittle), title.getCurrentTextColor());
            // Takes the first image view in the window that is not a Button and requires it to
            // show a drawable.
            assertNotNull(views.stream().filter(v -> v instanceof ImageView && !(v instanceof Button))
                    .map(v -> ((ImageView) v).getDrawable()).findFirst().orElse(null));
            assertFalse(intro.isFinishing());
            text(views, "Next").performClick();
        }
        assertTrue(intro.isFinishing());

        Intro skipped = launch(Intro.class, new Intent());
        text(views(skipped.getWindow().getDecorView(), new ArrayList<>()), "Skip").performClick();
        assertTrue(skipped.isFinishing());
    }

    /**
     * Adds the view and then, depth first, every descendant to `all`, and returns that list.
     */
    private static List<View> views(View view, List<View> all) {
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), all);
        }
        return all;
    }

    /**
     * Returns the first TextView whose text equals `text`, or null when none does, which the
     * assertNotNull above turns into a failure naming the page.
     */
    private static TextView text(List<View> views, String text) {
        return (TextView) views.stream().filter(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()))
                .findFirst().orElse(null);
    }
}
