/*
 * Holds the checks that both category screens share, built on the launch, idleUntil, next and
 * readPicture helpers of ServiceTestBase. Each helper launches the screen and waits with idleUntil
 * for the asynchronous load to show its result. It then inspects the grid, the dialogs or the next
 * started intent. The proxy port system property decides which server the screen reaches, so
 * showsNoCards swaps it for a closed port and restores it in finally.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.quavira.malayalamscrap.Activities.Frames_basil;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the two category screens (Frame_category, Frame_category2). */
abstract class CategoryScreenBase extends ServiceTestBase {

    /** Rows are {CategoryID, shown name, picture file}; checks each row's picture is the service's, then taps row {@code tapped}. */
    static <T extends Activity> GridView showsRowsAndOpensFrames(Class<T> screen, String folder, String[][] rows, int tapped)
            throws IOException {
        T activity = launch(screen, new Intent());
        GridView grid = activity.findViewById(R.id.gv_activity_catagory);
        // Waits for the grid to lay out every row, since the list arrives from a background call.
        idleUntil(() -> grid.getChildCount() == rows.length);
        assertEquals(rows.length, grid.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            int row = i;
            // The expected picture is the file served for this row: the stubs WebAdmin folder plus
            // folder plus the row's file name.
            Bitmap served = readPicture(new File("stubs/data/WebAdmin/" + folder + rows[i][2]));
            // Pictures load after the rows appear, so each row is polled until its bitmap matches
            // the served one pixel for pixel by sameAs.
            idleUntil(() -> {
                Drawable d = ((ImageView) grid.getChildAt(row).findViewById(R.id.iv1)).getDrawable();
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().sameAs(served);
            });
            assertEquals(rows[i][1], ((TextView) grid.getChildAt(i).findViewById(R.id.text2)).getText().toString());
        }
        // performItemClick drives the grid's item listener directly, as a tap would.
        grid.performItemClick(grid.getChildAt(tapped), tapped, 0);
        Intent frames = next(activity);
        assertEquals(Frames_basil.class.getName(), frames.getComponent().getClassName());
        // The tapped row's CategoryID must arrive as the "id" extra.
        assertEquals(rows[tapped][0], frames.getStringExtra("id"));
        return grid;
    }

    /** A failed call (service unreachable), an empty array and an unreadable reply each show "No Cards Available". */
    static <T extends Activity> void showsNoCards(Class<T> screen, BiConsumer<T, String> setCatagory) throws IOException {
        String port = System.getProperty("http.proxyPort");
        T activity;
        // Binding port 0 yields a free port; closing the socket straight away leaves nothing
        // listening there, so the screen's call cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            activity = launch(screen, new Intent());
            expectNoCards(activity);
        } finally {
            // Restored before the other cases so that they and later tests reach the service
            // again.
            System.setProperty("http.proxyPort", port);
        }
        // The other two cases feed replies straight into the open screen through setCatagory, with
        // no network call.
        setCatagory.accept(activity, "[]");
        expectNoCards(activity);
        setCatagory.accept(activity, "<html>Server Error</html>");
        expectNoCards(activity);
    }

    /** Exit asks, its No closes the dialog and leaves the screen open; Back finishes the screen, which is then let go. */
    static <T extends Activity> void exitNoStaysAndBackFinishes(Class<T> screen, Supplier<T> current) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent()).setup();
        T activity = controller.get();
        // The progress view going away marks the end of the first load, so the dialog checked next
        // is the exit dialog and not a load result.
        idleUntil(() -> activity.findViewById(R.id.pv_activity_catagory).getVisibility() == View.GONE);
        activity.findViewById(R.id.exit).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        // Runs the rest of the lifecycle; the supplier must yield null afterwards, so whatever it
        // reads has to be cleared by destroy at the latest.
        controller.pause().stop().destroy();
        assertNull(current.get());
    }

    private static void expectNoCards(Activity activity) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Cards Available", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pv_activity_catagory).getVisibility());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_activity_catagory)).getCount());
        // Dismissed so the next expectNoCards waits for a newly shown dialog instead of passing on
        // this one.
        dialog.dismiss();
    }
}
