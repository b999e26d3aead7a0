/*
 * Checks that Share shows a card and sends it through a chooser, whether it gets a file URI or a
 * plain path.
 */
package com.quavira.malayalamscrap;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import com.quavira.malayalamscrap.Activities.Share;
import java.io.File;
import org.junit.Test;

public class ShareTest extends ServiceTestBase {

    @Test
    public void showsTheCardAndSendsItThroughAChooser() throws Exception {
        File card = writePicture("card.jpg", 40, 60, 0xFF3366CC);
        Share share = launch(Share.class, new Intent().setData(Uri.fromFile(card)));
        ImageView shown = share.findViewById(R.id.img_share);
        // Glide loads off the main thread, so the test waits until the view has a drawable before
        // it clicks share.
        idleUntil(() -> shown.getDrawable() != null);
        assertEquals(Uri.fromFile(card), sent(share));

        // Uri.parse of an absolute path gives a URI with no scheme, so Share has to turn it into
        // the same file URI.
        Share gif = launch(Share.class, new Intent().setData(Uri.parse(card.getAbsolutePath())));
        assertEquals(Uri.fromFile(card), sent(gif));
    }

    private static Uri sent(Share share) {
        share.findViewById(R.id.b_share).performClick();
        // The started intent is the chooser, and the ACTION_SEND intent inside it carries the
        // stream.
        Intent chooser = next(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
