/*
 * Starts the app against a local card service and captures its first screen. Setting
 * http.proxyHost and http.proxyPort sends the app's plain-HTTP connections to that service. The
 * launcher activity is driven through create, start and resume, and the main looper is idled until
 * the activity's mResponse field is filled. The decor view is then drawn into a bitmap and written
 * as a PNG; the finally block stops the service whatever happens.
 */
package com.quavira.malayalamscrap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.CardService;

/**
 * The start, not a test: serves the stand-in web service on 127.0.0.1, points the app's web hosts
 * at it through the JVM proxy properties, launches the manifest's launcher activity under
 * Robolectric, waits for the home screen to load and writes target/home.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 is passed, and the port actually in use is read back with port().
        CardService service = CardService.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class comes from the manifest's launch intent, so the run follows whichever
            // activity is declared as the launcher.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
            // Read by reflection, so mResponse must be a field declared on the launcher class
            // itself.
            Field response = launcher.getDeclaredField("mResponse");
            response.setAccessible(true);
            // Up to 100 rounds. The real sleep lets the background request finish, and idling the
            // paused main looper runs what that request posted. The loop ends once mResponse is
            // non-null or after about 5 seconds of real time.
            for (int i = 0; i < 100 && response.get(home) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("Home screen loaded; categories: " + response.get(home));
            View root = home.getWindow().getDecorView();
            // The qualifiers give a 360 by 640 dp screen at xhdpi, about 720 by 1280 pixels;
            // native graphics mode makes draw produce real pixels.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/home.png");
        } finally {
            service.stop();
        }
    }
}
