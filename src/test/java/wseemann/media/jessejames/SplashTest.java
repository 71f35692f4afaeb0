/*
 * Tests the splash screen's loading of the radio's settings from the platform's replacement. When
 * loading succeeds, the settings fill splashscreen.data and Constants, the stream at ip:puerto is
 * opened and the player screen starts. With an unknown account or an unreachable platform, the app
 * stays on the splash screen and sets nothing. Two tests hold the loading task back with
 * holdLoading, so the splash screen's lifecycle can move while the loading is still pending.
 */
package wseemann.media.jessejames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import wseemann.media.jessejames.activity.FMPDemo;
import wseemann.media.jessejames.utils.Constants;

public class SplashTest extends AppTestBase {

    @Test
    public void settingsFromPlatformStartStreamAndOpenPlayer() throws Exception {
        List<DataSource> streams = new ArrayList<DataSource>();
        // Collects every data source the MediaPlayer shadow is asked for, in order, so the first
        // stream opened can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            streams.add(source);
            return new ShadowMediaPlayer.MediaInfo(86400000, 0);
        });

        assertNotNull(reachPlayer());
        assertEquals("http://radio-platform.example/img/foto.png", splashscreen.data.url_foto);
        assertEquals("1", splashscreen.data.logo_eo);
        assertEquals("https://www.facebook.com/radiojessejames", splashscreen.data.facebook_link);
        assertEquals("https://twitter.com/radiojessejames", splashscreen.data.twitter_link);
        assertEquals("https://www.youtube.com/watch?v=jessejames", splashscreen.data.youtube_link);
        // An empty link in the settings stays an empty string rather than null.
        assertEquals("", splashscreen.data.instagram_link);
        assertEquals("127.0.0.1", Constants.ip);
        assertEquals("8000", Constants.puerto);
        assertNotNull(splashscreen.fondo);
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8000"), streams.get(0));
        // playback() binds one more client to the same service, so it reports the player the
        // splash screen started.
        assertTrue(playback().isPlaying());
    }

    @Test
    public void unknownAccountStaysOnSplash() throws Exception {
        Constants.email = "nadie@radio-platform.example";
        assertStaysOnSplash();
    }

    @Test
    public void unreachablePlatformStaysOnSplash() throws Exception {
        platformUnreachable();
        assertStaysOnSplash();
    }

    @Test
    public void pauseWhileLoadingGoesOnAndThePlayerScreenEndsIt() throws Exception {
        // Must run before launch, so that the loading task queued during launch is captured
        // instead of run.
        List<Runnable> loading = holdLoading();
        // A permission dialog pauses the splash screen while it loads.
        ActivityController<splashscreen> splash = AndroidHost.launch().pause();
        assertFalse(splash.get().isFinishing());
        splash.resume();
        // The held loading completes only now, after the splash screen has resumed.
        loading.forEach(Runnable::run);
        assertNotNull(AndroidHost.startNext(app, FMPDemo.class));
        splash.pause();
        // Once the player screen has started, the next pause finishes the splash screen.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashClosedWhileLoadingOpensNoPlayer() throws Exception {
        playback(); // another client keeps the service
        List<Runnable> loading = holdLoading();
        // The splash screen is fully destroyed before its loading gets to run.
        AndroidHost.launch().pause().stop().destroy();
        loading.forEach(Runnable::run);
        // A wait of 3 s is enough here, since no start is expected.
        assertNull(AndroidHost.startNext(app, FMPDemo.class, 3000));
    }

    /** Holds the splash screen's loading, which the local platform ends at once, until it is run. */
    private static List<Runnable> holdLoading() {
        List<Runnable> loading = new ArrayList<Runnable>();
        // Every task that a paused AsyncTask hands to its executor is added to this list instead
        // of run; the test runs them later on its own thread.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        return loading;
    }

    private void assertStaysOnSplash() throws Exception {
        splashscreen splash = AndroidHost.launch().get();
        assertNull(AndroidHost.startNext(app, FMPDemo.class, 3000));
        // Without the settings no stream is opened.
        assertFalse(splashscreen.isplaying);
        assertFalse(playback().isPlaying());
        assertNull(splashscreen.fondo);
        assertEquals("", Constants.ip);
        // A failed load does not close the splash screen.
        assertFalse(splash.isFinishing());
    }
}
