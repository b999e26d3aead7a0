/*
 * Starts the home screen as the launcher does and checks it. The package's launch intent must name
 * LandingActivity, and the home must keep the category reply from the service in its private
 * mResponse field. Each of the four tabs must open its own screen, checked in turn through
 * next(home) after each click, and the tab colours must follow the clicks.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;
import com.quavira.malayalamscrap.Activities.Frame_category;
import com.quavira.malayalamscrap.Activities.Frame_category2;
import com.quavira.malayalamscrap.Activities.Intro;
import com.quavira.malayalamscrap.Activities.LandingActivity;
import com.quavira.malayalamscrap.Activities.Image_Choose.Single_Image_choose;
import java.lang.reflect.Field;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LandingActivityTest extends ServiceTestBase {

    @Test
    public void homeKeepsCategoriesAndTabsOpenTheirScreens() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quavira.malayalamscrap");
        assertEquals(LandingActivity.class.getName(), launcher.getComponent().getClassName());
        LandingActivity home = launch(LandingActivity.class, launcher);
        // mResponse is private, so it is read by reflection, and setAccessible allows the read.
        Field response = LandingActivity.class.getDeclaredField("mResponse");
        response.setAccessible(true);
        // The reply arrives on another thread, so this polls until the field is set; it must then
        // hold a JSON array of three categories.
        idleUntil(() -> getQuietly(response, home) != null);
        assertEquals(3, new JSONArray((String) response.get(home)).length());

        TextView cards = home.findViewById(R.id.tab_cards);
        // The cards tab starts out in the primary colour.
        assertEquals(ContextCompat.getColor(home, R.color.colorPrimary), cards.getCurrentTextColor());
        int[] tabs = {R.id.tab_cards, R.id.tab_more, R.id.tab_photo, R.id.tab_help};
        Class<?>[] opens = {Frame_category.class, Frame_category2.class, Single_Image_choose.class, Intro.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            Intent started = next(home);
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
            // No tab passes a frame, so the photo tab's chooser starts without imgpath and leads
            // to the frameless editor.
            assertTrue(started.getExtras() == null || !started.getExtras().containsKey("imgpath"));
        }
        // After the last click, the help tab carries the primary colour.
        assertEquals(ContextCompat.getColor(home, R.color.colorPrimary),
                ((TextView) home.findViewById(R.id.tab_help)).getCurrentTextColor());
    }

    /**
     * Wraps the checked exception so the field can be read inside the BooleanSupplier lambda.
     */
    private static Object getQuietly(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
