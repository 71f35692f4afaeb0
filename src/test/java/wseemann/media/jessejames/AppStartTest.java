/*
 * Checks one cold launch. The audios table exists before any screen runs, the splash screen shows
 * its progress bar and loading text, the splash screen binds itself to playback, and the stream
 * starts within ten seconds.
 */
package wseemann.media.jessejames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import wseemann.media.jessejames.lib.Database;

public class AppStartTest extends AppTestBase {

    @Test
    public void startOpensDatabaseShowsSplashAndBindsPlayback() throws Exception {
        Cursor tables = Database.db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{"audios"});
        assertEquals(1, tables.getCount());
        tables.close();

        splashscreen splash = AndroidHost.launch().get();
        // Android answers the permission requests made while one is pending with empty arrays.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        assertTrue(((TextView) splash.findViewById(R.id.Cargandotxt)).length() > 0);
        // The splash activity itself is the ServiceConnection it binds with.
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(splash));
        // isplaying becomes true only through MediaPlaybackService.start, that is, once the
        // prepared stream is both loaded and wanted.
        assertTrue(AndroidHost.idleUntil(() -> splashscreen.isplaying, 10000));
    }
}
