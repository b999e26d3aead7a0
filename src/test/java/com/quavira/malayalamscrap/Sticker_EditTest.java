/*
 * Drives Sticker_Edit on a solid 600x400 photo. open launches it on the photo's file URI, and
 * textDialog and picker click through to the text and colour dialogs. Tests read each dialog back
 * from ShadowDialog.getLatestDialog, so the click must come before that read. The checks cover the
 * placed sticker's pixels, the text's size, font and colour, the saved JPEG and the Share intent.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import com.quavira.malayalamscrap.Activities.Editing.Sticker_Edit;
import com.quavira.malayalamscrap.Activities.Share;
import com.quavira.malayalamscrap.colorpickerview.view.ColorPickerView;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** Stickers, saving to Share, and the text rules shared by copy with Text_edit (size floor, colour picker, rotation, drag). */
public class Sticker_EditTest extends EditorTestBase {

    /**
     * Fill colour of every test photo, looked for again at pixel (2,2) of the saved card.
     */
    private static final int PHOTO = 0xFFE8E0F0;

    @Test
    public void stickerTabsAddStickersTextIsStyledAndSaveOpensShare() throws Exception {
        Sticker_Edit screen = open();
        View root = screen.findViewById(R.id.root);
        // One pass for each tab index from 0 to 6. Each pass reopens the sticker dialog, since
        // picking a sticker closes it.
        for (int i = 0; i < 7; i++) {
            screen.findViewById(R.id.b_sticker).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            TabHost tabs = d.findViewById(R.id.TabHost01);
            tabs.setCurrentTab(7);
            // Selecting index 7 must leave the shadow's current-spec lookup out of range, which
            // shows the dialog has no eighth tab.
            assertThrows(IndexOutOfBoundsException.class, () -> shadowOf(tabs).getCurrentTabSpec());
            tabs.setCurrentTab(i);
            ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(tabs).getCurrentTabSpec());
            GridView grid = d.findViewById(tab.getContentViewId());
            assertEquals(1, grid.getAdapter().getCount());
            View cell = grid.getAdapter().getView(0, null, grid);
            // The colour at the first opaque point left of the cell's centre must match the same
            // point on the tab's indicator icon, so each tab's icon is its own sticker.
            int[] solid = solidPoint(bitmap((ImageView) cell));
            assertEquals(solid[1], solidPoint(((BitmapDrawable) tab.getIndicatorIcon()).getBitmap())[1]);
            grid.performItemClick(cell, 0, 0);
            assertFalse(d.isShowing());
            idleFor(100);
            Bitmap drawn = draw(root);
            // The sticker lands centred on root, so root's pixel at the same offset from its own
            // centre must show that sticker colour.
            assertEquals(solid[1], drawn.getPixel(drawn.getWidth() / 2 + solid[0], drawn.getHeight() / 2));
        }

        Dialog t = textDialog(screen);
        ((EditText) t.findViewById(R.id.e_text)).setText("Saluti");
        ((SeekBar) t.findViewById(R.id.e_font)).setProgress(40);
        ((Spinner) t.findViewById(R.id.spinner_font)).setSelection(3);
        idleFor(100);
        t.findViewById(R.id.b_done).performClick();
        TextView text = screen.findViewById(R.id.t_text1);
        assertEquals("Saluti", text.getText().toString());
        // Progress 40 means 40 sp, which sp turns into pixels so it can be compared with
        // getTextSize.
        assertEquals(sp(screen, 40), text.getTextSize(), 0.01);
        assertSame(Typeface.createFromAsset(screen.getAssets(), "fonts/font7.ttf"), text.getTypeface());

        screen.findViewById(R.id.b_save).performClick();
        File saved = newestFile("Saluti");
        // The save goes under Saluti and must hold real JPEG data, not just carry a .jpeg name.
        assertTrue(saved.getName().endsWith(".jpeg") && isJpeg(saved));
        Bitmap card = readPicture(saved);
        // The card has root's on-screen size rather than the 600x400 size of the photo.
        assertEquals(root.getWidth(), card.getWidth());
        assertEquals(root.getHeight(), card.getHeight());
        assertColour(PHOTO, card.getPixel(2, 2));
        Intent share = next(screen);
        assertEquals(Share.class.getName(), share.getComponent().getClassName());
        // Share receives the saved file's URI as intent data.
        assertEquals(Uri.fromFile(saved), share.getData());
    }

    @Test
    public void textSizeHasAFloorAndColourPickerKeepsColour3() throws Exception {
        Sticker_Edit screen = open();
        TextView text = screen.findViewById(R.id.t_text1);
        Dialog t = textDialog(screen);
        ((SeekBar) t.findViewById(R.id.e_font)).setProgress(4);
        // Progress 4 falls below the floor, so the label reads 10 and Done sets the text to 10 sp.
        assertEquals("10", ((TextView) t.findViewById(R.id.t_font_val)).getText().toString());
        t.findViewById(R.id.b_done).performClick();
        assertEquals(sp(screen, 10), text.getTextSize(), 0.01);
        t = textDialog(screen);
        ((SeekBar) t.findViewById(R.id.e_font)).setProgress(30);
        assertEquals("30", ((TextView) t.findViewById(R.id.t_font_val)).getText().toString());

        ColorPickerView picker = picker(t);
        // This is read after picker(t), so it is the colour dialog open above the text dialog.
        Dialog c = ShadowDialog.getLatestDialog();
        int before = picker.getColor();
        // Touching at 30% across and 20% down must move the picker off its starting colour.
        touchAt(picker, 0.3f, 0.2f);
        int chosen = picker.getColor();
        assertNotEquals(before, chosen);
        assertEquals(chosen, centre(draw(c.findViewById(R.id.colorpickerview__color_panel_new))));
        c.findViewById(R.id.okButton).performClick();
        // OK stores the chosen colour under color_3 in the default preferences and recolours the
        // text while the text dialog is still open.
        assertEquals(chosen, PreferenceManager.getDefaultSharedPreferences(screen).getInt("color_3", 0));
        assertEquals(chosen, text.getCurrentTextColor());

        picker = picker(t);
        c = ShadowDialog.getLatestDialog();
        // On reopening, the picker starts from the stored colour, which both the picker and the
        // old-colour panel show.
        assertEquals(chosen, picker.getColor());
        assertEquals(chosen, centre(draw(c.findViewById(R.id.colorpickerview__color_panel_old))));
        touchAt(picker, 0.7f, 0.6f);
        assertNotEquals(chosen, picker.getColor());
        // Cancel drops the second touch, so color_3 and, after Done, the text colour both keep the
        // earlier choice.
        c.findViewById(R.id.cancelButton).performClick();
        assertEquals(chosen, PreferenceManager.getDefaultSharedPreferences(screen).getInt("color_3", 0));
        t.findViewById(R.id.b_done).performClick();
        assertEquals(sp(screen, 30), text.getTextSize(), 0.01);
        assertEquals(chosen, text.getCurrentTextColor());
    }

    @Test
    public void textIsDraggedByTouchAndRotatedBySeekBar() throws Exception {
        Sticker_Edit screen = open();
        TextView text = screen.findViewById(R.id.t_text1);
        View root = screen.findViewById(R.id.root);
        text.setText("Drag");
        idleFor(100);
        float x = text.getX(), y = text.getY();
        float cx = x + text.getWidth() / 2f, cy = y + text.getHeight() / 2f;
        // Dragging on root from the text's centre by (40, 25) moves the text by exactly that
        // amount.
        drag(root, cx, cy, cx + 40, cy + 25);
        assertEquals(x + 40, text.getX(), 0.01);
        assertEquals(y + 25, text.getY(), 0.01);

        View bar = screen.findViewById(R.id.rot_lay);
        assertEquals(View.GONE, bar.getVisibility());
        screen.findViewById(R.id.b_rotate).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        SeekBar rotate = screen.findViewById(R.id.rotate_seek);
        TextView value = screen.findViewById(R.id.rot_val);
        // Rotation is progress minus 180: 0 gives -180, 270 gives 90 and 360 gives 180. rot_val
        // shows each angle as a whole number.
        int[][] cases = {{0, -180}, {270, 90}, {360, 180}};
        for (int[] k : cases) {
            rotate.setProgress(k[0]);
            assertEquals(k[1], text.getRotation(), 0.01);
            assertEquals(String.valueOf(k[1]), value.getText().toString());
        }
    }

    @Test
    public void unreadablePictureClosesTheEditorAndFailedSaveOpensNothing() throws Exception {
        // A file that does not decode as a picture makes the editor finish at launch and show a
        // "Something went wrong" toast.
        Sticker_Edit unreadable = launch(Sticker_Edit.class, new Intent().setData(Uri.fromFile(notAPicture())));
        assertTrue(unreadable.isFinishing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        blockFolder("Saluti");
        Sticker_Edit screen = open();
        screen.findViewById(R.id.b_save).performClick();
        openedNothing(screen);
    }

    private Sticker_Edit open() throws Exception {
        File photo = writePicture("photo.png", 600, 400, PHOTO);
        Sticker_Edit screen = launch(Sticker_Edit.class, new Intent().setData(Uri.fromFile(photo)));
        idleFor(200);
        return screen;
    }

    private static Dialog textDialog(Sticker_Edit screen) {
        screen.findViewById(R.id.b_txt).performClick();
        idleFor(100);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks b_color in the given text dialog and returns the ColorPickerView of the colour dialog
     * opened on top of it.
     */
    private static ColorPickerView picker(Dialog text) {
        text.findViewById(R.id.b_color).performClick();
        idleFor(100);
        return ShadowDialog.getLatestDialog().findViewById(R.id.colorpickerview__color_picker_view);
    }

    /** A finger down and up at the given fractions of the view's width and height. */
    private static void touchAt(View v, float fx, float fy) {
        drag(v, v.getWidth() * fx, v.getHeight() * fy, v.getWidth() * fx, v.getHeight() * fy);
    }

    /**
     * Walks left from the centre pixel until it reaches a fully opaque one, then takes the pixel 3
     * further left and returns that pixel's x offset from the centre and its colour. Take a
     * 100-wide bitmap that is opaque from x=40 leftward: x stops at 40, and the result is {-13,
     * colour at 37}. A centre that is already opaque gives an offset of -3. If the row has no
     * opaque pixel, getPixel throws.
     */
    private static int[] solidPoint(Bitmap b) {
        int x = b.getWidth() / 2, y = b.getHeight() / 2;
        while (Color.alpha(b.getPixel(x, y)) < 255) x--;
        return new int[] {x - 3 - b.getWidth() / 2, b.getPixel(x - 3, y)};
    }

    private static float sp(Sticker_Edit s, int n) {
        // Converts n sp to pixels using the screen's display metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, n, s.getResources().getDisplayMetrics());
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
