package wseemann.media.jessejames;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;

import platform.RadioPlatformServer;

/**
 * Does the part of Android that Robolectric leaves to its caller, for the start and the tests:
 * the normal permissions granted at install, media info for the stand-in MediaPlayer, the launcher's
 * start of splashscreen and the start of the activities that the app asks for. Services are bound
 * for real through the system property robolectric.bindRealServices=true.
 */
public class AndroidHost {

    /** Starts the platform's replacement from stubs/ and sends the app's HTTP through it. */
    public static RadioPlatformServer platform(File clips) throws Exception {
        RadioPlatformServer server = new RadioPlatformServer(new File("stubs/radios.json"), clips);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public static Application install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.BROADCAST_STICKY);
        // A live stream: it ends a day after it starts.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(86400000, 0));
        return app;
    }

    public static ActivityController<splashscreen> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(splashscreen.class, intent).setup();
    }

    /** Runs the main looper until done holds, for at most millis of real time; returns done. */
    public static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        boolean isDone;
        while (!(isDone = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return isDone;
    }

    /** Starts the next activity that the app asks for, once it asks for one of the given class. */
    public static <T extends Activity> ActivityController<T> startNext(Application app, Class<T> type) throws InterruptedException {
        return startNext(app, type, 20000);
    }

    public static <T extends Activity> ActivityController<T> startNext(Application app, Class<T> type, long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        if (!idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()), millis))
            return null;
        return Robolectric.buildActivity(type, next[0]).setup();
    }
}
