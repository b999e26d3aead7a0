package com.quavira.malayalamscrap;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import stubserver.CardService;

/** Runs the tests under Robolectric with the stand-in web service, reached through the JVM proxy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ServiceTestBase {

    protected static CardService service;

    @BeforeClass
    public static void startService() {
        if (service == null) {
            service = CardService.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
    }

    /**
     * Robolectric's native graphics fill their JNI class table on the first decode, and two threads
     * doing that at once abort the JVM; so the test's own thread decodes first, before any screen
     * starts a loader thread.
     */
    @Before
    public void decodeFirstOnThisThread() {
        BitmapFactory.decodeFile("stubs/data/WebAdmin/CategoryImages/cat_birthday.png");
    }

    /** Lets background work and the main looper run until the condition holds (at most ~20 s). */
    protected static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /** Lets the looper run for the given time of Robolectric's clock, with real time for threads. */
    protected static void idleFor(int millis) {
        for (int t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A solid picture in external storage, as a photo the user would choose. */
    protected static File writePicture(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return save(bitmap, name);
    }

    /** A picture saved as PNG in external storage. */
    protected static File save(Bitmap bitmap, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The web address of a frame picture of the service. */
    protected static String frame(String name) {
        return "http://mobile.cardsite.example/WebAdmin/SalutiImages/" + name;
    }

    /** A frame picture as the service serves it. */
    protected static Bitmap served(String path) throws IOException {
        return readPicture(new File("stubs/data/WebAdmin/SalutiImages/" + path));
    }

    protected static Bitmap readPicture(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** What a view draws, as the screens' own save does. */
    protected static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A finger tap at the centre of a view, sent through its parent as a real touch. */
    protected static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger down at (x1, y1), moved to (x2, y2) and lifted. */
    protected static void drag(View view, float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Storage where the folder can't be made: a plain file stands at its path. */
    protected static void blockFolder(String folder) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
    }

    /** A failed save or download tells the user and opens no next screen. */
    protected static void openedNothing(Activity screen) {
        idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(screen));
    }

    /** The newest file of a folder in external storage. */
    protected static File newestFile(String folder) {
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        assertTrue("no file in " + folder, files != null && files.length > 0);
        File newest = files[0];
        for (File f : files) {
            if (f.lastModified() >= newest.lastModified()) newest = f;
        }
        return newest;
    }
}
