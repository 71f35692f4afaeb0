package wseemann.media.jessejames;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import platform.RadioPlatformServer;
import wseemann.media.jessejames.activity.DataJson;
import wseemann.media.jessejames.activity.FMPDemo;
import wseemann.media.jessejames.service.IMediaPlaybackService;
import wseemann.media.jessejames.service.MediaPlaybackService;
import wseemann.media.jessejames.utils.Constants;

/** Each test starts the app as a new process, with the platform's replacement running. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String EMAIL = Constants.email;
    protected static RadioPlatformServer platform;
    protected static File clips;
    protected Application app;
    protected ActivityController<FMPDemo> playerScreen;

    @Before
    public void newProcess() throws Exception {
        if (platform == null) {
            clips = Files.createTempDirectory("clips").toFile();
            platform = AndroidHost.platform(clips);
        }
        platformReachable();
        Constants.email = EMAIL;
        Constants.ip = "";
        Constants.puerto = "";
        splashscreen.data = new DataJson();
        splashscreen.fondo = null;
        splashscreen.isplaying = false;
        app = AndroidHost.install();
    }

    /** Points the app's HTTP at the platform's replacement. */
    protected static void platformReachable() {
        System.setProperty("http.proxyPort", String.valueOf(platform.port()));
    }

    /** Points the app's HTTP at a port where nothing listens. */
    protected static void platformUnreachable() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Launches the app and returns the player screen that the splash screen opens. */
    protected FMPDemo reachPlayer() throws InterruptedException {
        AndroidHost.launch();
        playerScreen = AndroidHost.startNext(app, FMPDemo.class);
        return playerScreen.get();
    }

    /** The playback service, as a client of its own binds it; the service is created if need be. */
    protected IMediaPlaybackService playback() throws InterruptedException {
        IMediaPlaybackService[] service = new IMediaPlaybackService[1];
        app.bindService(new Intent(app, MediaPlaybackService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = IMediaPlaybackService.Stub.asInterface(binder);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        AndroidHost.idleUntil(() -> service[0] != null, 2000);
        return service[0];
    }
}
