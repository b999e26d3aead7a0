/*
 * Checks Text_edit on a still picture and on a GIF. The picture test passes a 400x600 file URI as
 * imguri, types large text, saves, and requires two root-sized JPEGs, one under MalayalamScrap and
 * one under Cards/Temp. Each must keep the picture's colour in a corner and show dark text across
 * its middle row. Share must receive the MalayalamScrap file.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.quavira.malayalamscrap.Activities.Editing.Text_edit;
import com.quavira.malayalamscrap.Activities.Share;
import java.io.File;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.robolectric.shadows.ShadowDialog;

/** Robolectric's MediaStore stand-in returns a blank 100x100 bitmap; RealMediaBitmap runs the framework's own decoding. */
@Config(shadows = Text_editTest.RealMediaBitmap.class)
public class Text_editTest extends EditorTestBase {

    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            // The reflector's @Direct call reaches the real, unshadowed getBitmap. Calling
            // MediaStore.Images.Media.getBitmap itself here would come straight back into this
            // shadow.
            return reflector(Media.class).getBitmap(cr, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static @Direct
            Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException;
        }
    }

    @Test
    public void textOnPictureIsSavedToMalayalamScrapAndTempAndShared() throws Exception {
        File photo = writePicture("card.png", 400, 600, 0xFFF0E8D0);
        Text_edit screen = launch(Text_edit.class, new Intent()
                .putExtra("imguri", Uri.fromFile(photo).toString()).putExtra("imgpath", ""));
        idleFor(200);
        ImageView picture = screen.findViewById(R.id.imageView1);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_gif_imageView).getVisibility());
        // A drawable height of 600 shows the picture was decoded at its real size.
        assertEquals(600, picture.getDrawable().getIntrinsicHeight());

        screen.findViewById(R.id.b_txt).performClick();
        idleFor(100);
        Dialog t = ShadowDialog.getLatestDialog();
        ((EditText) t.findViewById(R.id.e_text)).setText("MMMM");
        ((SeekBar) t.findViewById(R.id.e_font)).setProgress(60);
        t.findViewById(R.id.b_done).performClick();
        idleFor(100);

        screen.findViewById(R.id.b_save).performClick();
        File kept = newestFile("MalayalamScrap"), temp = newestFile("Cards/Temp");
        View root = screen.findViewById(R.id.root);
        for (File f : new File[] {kept, temp}) {
            Bitmap card = readPicture(f);
            assertTrue(f.getName().endsWith(".jpg") && isJpeg(f));
            assertEquals(root.getWidth(), card.getWidth());
            assertEquals(root.getHeight(), card.getHeight());
            assertColour(0xFFF0E8D0, card.getPixel(2, 2));
            // A red value below 60 anywhere on the middle row means dark text was drawn over the
            // light picture, whose red is 0xF0.
            assertTrue("text drawn", darkestInMiddleRow(card) < 60);
        }
        Intent share = next(screen);
        assertEquals(Share.class.getName(), share.getComponent().getClassName());
        // Share gets the MalayalamScrap copy, not the Cards/Temp one.
        assertEquals(Uri.fromFile(kept), share.getData());
    }

    @Test
    public void gifPathShowsTheServiceGifInsteadOfThePicture() {
        // With gifPath and orginalPath set and no imguri, the GIF view replaces imageView1 and
        // must end up holding a drawable of non-zero width.
        Text_edit screen = launch(Text_edit.class, new Intent().putExtra("gifPath", "frame_sparkle.gif")
                .putExtra("orginalPath", frame("frame_sparkle.gif")));
        ImageView gif = screen.findViewById(R.id.iv_gif_imageView);
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.imageView1).getVisibility());
        idleUntil(() -> gif.getDrawable() != null);
        assertNotEquals(0, gif.getDrawable().getIntrinsicWidth());
    }

    /**
     * Lowest red value along the horizontal centre row, starting from 255, so any dark text pixel
     * pulls it down.
     */
    private static int darkestInMiddleRow(Bitmap b) {
        int min = 255;
        for (int x = 0; x < b.getWidth(); x++) {
            min = Math.min(min, Color.red(b.getPixel(x, b.getHeight() / 2)));
        }
        return min;
    }
}
