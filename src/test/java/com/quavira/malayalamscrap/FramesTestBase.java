/*
 * Drives both frame screens the same way. open launches one with category id "1", waits until all
 * four frames are listed and checks the column count. row and tapRow reach a row by scrolling to
 * it, and opened waits for the screen that a tap starts. The screen and list fields are set by
 * open, so open must come before any other helper is used. DEMOS names the demo pictures of the
 * four frames in list order.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import java.io.File;

/** Steps shared by the frame grid and list tests: open category 1, reach a row, await the next screen. */
abstract class FramesTestBase extends ServiceTestBase {
    static final String[] DEMOS = {"demo_sparkle.gif", "demo_single.png", "demo_double.png", "demo_static.png"};
    Activity screen;
    RecyclerView list;

    void open(Class<? extends Activity> type, int columns) {
        screen = launch(type, new Intent().putExtra("id", "1"));
        list = screen.findViewById(R.id.masonry_grid);
        // Waits for exactly four items, so the list built from the service reply is complete
        // before any row is read.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(columns, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    View row(int i) {
        list.scrollToPosition(i);
        // After scrolling, the holder for position i only exists once a layout pass has run, so
        // this polls until it does.
        idleUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps a row as a finger would, waiting first so that two taps never make a double tap. */
    void tapRow(int i) {
        idleFor(400);
        tap(list, row(i));
    }

    Intent opened(Class<?> next) {
        Intent[] got = new Intent[1];
        // next() hands each started intent out only once, so the intent it finds is kept in
        // got[0]; the array lets the lambda store it, and later polls use the stored value.
        idleUntil(() -> got[0] != null || (got[0] = next(screen)) != null);
        assertEquals(next.getName(), got[0].getComponent().getClassName());
        return got[0];
    }

    static boolean shows(ImageView view, Bitmap expected) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected);
    }

    static File file(String uri) {
        // Turns a file URI string into the file at its path.
        return new File(Uri.parse(uri).getPath());
    }
}
