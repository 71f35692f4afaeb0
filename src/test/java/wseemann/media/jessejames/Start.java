/*
 * Runs the app once as a program rather than as a test. main runs this class's single test method
 * through JUnitCore, so the RobolectricTestRunner sets up Android first; it then prints any
 * failure traces and exits with 0 on success and 1 otherwise. The start method moves from the
 * launcher through the splash screen to the player screen and prints what each of them shows.
 */
package wseemann.media.jessejames;

import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import wseemann.media.jessejames.activity.FMPDemo;

/**
 * The start (not a test): Robolectric stands in for Android. The platform's replacement runs from
 * stubs/, the launcher starts splashscreen, and the screens are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Running through JUnitCore is what lets the @RunWith runner build the simulated Android
        // environment before start runs.
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Clips uploaded while the app runs are stored under stubs/clips.
        AndroidHost.platform(new File("stubs/clips"));
        Application app = AndroidHost.install();
        splashscreen splash = AndroidHost.launch().get();
        ProgressBar bar = splash.findViewById(R.id.progressBar);
        TextView text = splash.findViewById(R.id.Cargandotxt);
        // Printed before the loading has had any looper time, so it shows the first state of the
        // splash screen.
        System.out.println("splashscreen: progress bar " + (bar.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", text \"" + text.getText() + "\"");

        // Waits up to the default 20 s; it returns null if the player screen is never requested.
        ActivityController<FMPDemo> next = AndroidHost.startNext(app, FMPDemo.class);
        // bar and text still belong to the splash screen, so this shows how far the loading got.
        System.out.println("splashscreen: progress " + bar.getProgress() + "%, text \"" + text.getText() + "\"");
        if (next == null) {
            System.out.println("the player screen was not reached");
            return;
        }
        FMPDemo player = next.get();
        // Gives the player screen up to 8 s to fetch and show its first message before the screen
        // is printed.
        AndroidHost.idleUntil(() -> ((TextView) player.findViewById(R.id.msj)).length() > 0, 8000);
        System.out.println("FMPDemo: radio \"" + ((TextView) player.findViewById(R.id.nombre_radio)).getText() + "\"");
        StringBuilder shown = new StringBuilder();
        // ids and names are parallel arrays: the entry at each index names the button at that
        // index.
        int[] ids = {R.id.facebook, R.id.twitter, R.id.youtube, R.id.instagram};
        String[] names = {"Facebook", "Twitter", "YouTube", "Instagram"};
        for (int i = 0; i < ids.length; i++)
            if (player.findViewById(ids[i]).getVisibility() == View.VISIBLE)
                shown.append(" ").append(names[i]);
        System.out.println("FMPDemo: social buttons" + shown);
        System.out.println("FMPDemo: message \"" + ((TextView) player.findViewById(R.id.msj)).getText() + "\"");
        System.out.println("FMPDemo: stream " + (player.isPlaying() ? "playing" : "not playing"));
    }
}
