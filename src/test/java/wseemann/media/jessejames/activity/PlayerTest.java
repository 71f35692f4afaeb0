/*
 * Drives the player screen that the splash screen opens, against the platform's replacement. The
 * tests cover what the radio's settings show, where the link buttons lead, play and pause with the
 * notification, the message rotation, and the off button compared with back. Every test reaches
 * the player through reachPlayer, so the settings come from the account in Constants.email at
 * launch time. The second test switches to another account before launching.
 */
package wseemann.media.jessejames.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;

import java.lang.reflect.Method;

import wseemann.media.jessejames.AndroidHost;
import wseemann.media.jessejames.AppTestBase;
import wseemann.media.jessejames.R;
import wseemann.media.jessejames.splashscreen;
import wseemann.media.jessejames.utils.Constants;

public class PlayerTest extends AppTestBase {

    @Test
    public void showsRadioPhotoLogoAndConfiguredLinks() throws Exception {
        FMPDemo player = reachPlayer();
        assertEquals(Constants.nombre_radio, ((TextView) player.findViewById(R.id.nombre_radio)).getText().toString());
        // assertSame shows that the background holds the very bitmap the splash screen loaded into
        // splashscreen.fondo.
        assertSame(splashscreen.fondo, ((BitmapDrawable) player.findViewById(R.id.backgroundGrid).getBackground()).getBitmap());
        assertEquals(View.VISIBLE, player.findViewById(R.id.logo_escuchanosonline).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.facebook).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.twitter).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.youtube).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.instagram).getVisibility()); // empty link

        assertEquals("https://www.facebook.com/radiojessejames", tap(player, R.id.facebook).getDataString());
        assertEquals("https://twitter.com/radiojessejames", tap(player, R.id.twitter).getDataString());
        assertEquals("https://www.youtube.com/watch?v=jessejames", tap(player, R.id.youtube).getDataString());
        // Once a package with this name is installed, the button opens an app URI instead of the
        // web link; the same button is tapped again to compare.
        PackageInfo twitterApp = new PackageInfo();
        twitterApp.packageName = "com.twitter.android";
        shadowOf(app.getPackageManager()).installPackage(twitterApp);
        assertEquals("twitter://user?user_id=radiojessejames", tap(player, R.id.twitter).getDataString());
    }

    @Test
    public void logoHiddenAndMissingLinksHideTheirButtons() throws Exception {
        // Another account the replacement knows, whose settings hide the logo and fill only the
        // last link.
        Constants.email = "sinlogo@radio-platform.example";
        FMPDemo player = reachPlayer();
        assertEquals(View.INVISIBLE, player.findViewById(R.id.logo_escuchanosonline).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.facebook).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.twitter).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.youtube).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.instagram).getVisibility());

        Intent instagram = tap(player, R.id.instagram);
        assertEquals("http://instagram.com/_u/sinlogo", instagram.getDataString());
        // The intent names the target package, so it goes to that app rather than any browser.
        assertEquals("com.instagram.android", instagram.getPackage());
    }

    @Test
    public void playPauseSwapsIconAndNotification() throws Exception {
        FMPDemo player = reachPlayer();
        ImageButton button = player.findViewById(R.id.play_pause_boton);

        // The stream is already playing when the player screen opens, so the first click pauses
        // it.
        button.performClick();
        assertFalse(playback().isPlaying());
        // getCreatedFromResId shows which drawable resource the button's icon was loaded from.
        assertEquals(R.drawable.ic_av_play_over_video_large_light, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertNull(notification());

        button.performClick();
        assertTrue(playback().isPlaying());
        assertEquals(R.drawable.ic_av_pause_over_video_large_light, shadowOf(button.getDrawable()).getCreatedFromResId());
        Notification playing = notification();
        assertEquals("Reproduciendo", playing.extras.getString(Notification.EXTRA_TEXT));
        // FLAG_ONGOING_EVENT means the user can't swipe the notification away while the stream
        // plays.
        assertTrue((playing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        button.performClick();
        assertNull(notification());
    }

    @Test
    public void messagesShownInTurnSkippingEmptyOnes() throws Exception {
        FMPDemo player = reachPlayer();
        TextView line = player.findViewById(R.id.msj);
        // The first message appears only after the player's first fetch, so the wait here can last
        // up to 8 s.
        assertTrue(AndroidHost.idleUntil(() -> line.length() > 0, 8000));
        assertEquals("Bienvenidos a Radio Jesse James", line.getText().toString());

        // The next turns of the 5 s rotation: mensaje2 is empty, and the rotation wraps.
        Method next = FMPDemo.class.getDeclaredMethod("Changemensaje");
        next.setAccessible(true);
        next.invoke(player);
        assertEquals("Mandanos tu mensaje de voz", line.getText().toString());
        // After a turn the line carries an AlphaAnimation, so the new text fades in.
        assertTrue(line.getAnimation() instanceof AlphaAnimation); // fading in
        next.invoke(player);
        assertEquals("Bienvenidos a Radio Jesse James", line.getText().toString());

        // The fetch of every minute replaces the messages instead of adding them again.
        Method fetch = FMPDemo.class.getDeclaredMethod("Getmensaje");
        fetch.setAccessible(true);
        fetch.invoke(player);
        // If the fetch replaces the messages, the size stays 2 and this wait runs its full 2 s; a
        // size other than 2 ends the wait early and fails the next assertion.
        AndroidHost.idleUntil(() -> player.mensaje.size() != 2, 2000);
        assertEquals(2, player.mensaje.size());
    }

    @Test
    public void offStopsAndClosesBackKeepsPlaying() throws Exception {
        FMPDemo player = reachPlayer();
        // Back neither finishes the activity nor stops playback.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertTrue(playback().isPlaying());

        ImageButton button = player.findViewById(R.id.play_pause_boton);
        button.performClick();
        // A pause and then a play, so a notification exists for the off button to remove.
        button.performClick();
        assertNotNull(notification());
        player.findViewById(R.id.off_button).performClick();
        assertFalse(playback().isPlaying());
        assertNull(notification());
        assertTrue(player.isFinishing());

        // Once the screen is destroyed, its timers no longer change it.
        playerScreen.pause().stop().destroy();
        // Lets the looper handle whatever the destruction posted before the check begins.
        AndroidHost.idleUntil(() -> false, 100);
        TextView line = player.findViewById(R.id.msj);
        // The line is cleared so that any later turn of the rotation would show up as text.
        line.setText("");
        // 6 s covers more than one 5 s turn of the rotation, so an active timer would have filled
        // the line.
        assertFalse(AndroidHost.idleUntil(() -> line.length() > 0, 6000));
    }

    private Intent tap(FMPDemo player, int button) {
        // Drains the queue of started activities, so the next read returns the intent from this
        // click alone.
        while (shadowOf(app).getNextStartedActivity() != null)
            ;
        player.findViewById(button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    private Notification notification() {
        // The player's notification is looked up under id 9999.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9999);
    }
}
