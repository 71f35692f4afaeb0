/*
 * Tests the voice-clip path. Holding the mic button pauses the stream, shows a countdown and
 * records; releasing it resumes the stream and uploads the clip to the platform's replacement,
 * which stores it under clips/<email>/. Each clip sent is also counted in the Audios table for
 * today. The microphone is simulated: recordClip writes bytes to the file the app reads and then
 * sleeps for the length of the hold. The other tests check that short clips, a 26th clip in a day,
 * an unreachable platform and a failed recording send and count nothing.
 */
package wseemann.media.jessejames.audios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import wseemann.media.jessejames.AndroidHost;
import wseemann.media.jessejames.AppTestBase;
import wseemann.media.jessejames.R;
import wseemann.media.jessejames.activity.FMPDemo;
import wseemann.media.jessejames.models.Audios;

public class AudioRecordTest extends AppTestBase {

    @Test
    public void heldClipReachesPlatformWholeAndIsCountedForToday() throws Exception {
        FMPDemo player = reachPlayer();
        View mic = player.findViewById(R.id.micButton);
        TextView countdown = player.findViewById(R.id.countDownText);
        // The clips folder lives in a static field and is shared by every test, so counts are
        // taken relative to what was already there.
        int before = received().length;

        touch(mic, MotionEvent.ACTION_DOWN);
        assertFalse(playback().isPlaying());
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The countdown starts at 39 as soon as the button is pressed.
        assertEquals("39", countdown.getText().toString());
        // 1200 ms is longer than the one-second minimum, so this clip is sent.
        byte[] clip = recordClip(1200);
        touch(mic, MotionEvent.ACTION_UP);

        assertTrue(playback().isPlaying());
        assertEquals(View.INVISIBLE, countdown.getVisibility());
        // The row for today appears only after the upload answers, so the test waits up to 5 s for
        // it.
        assertTrue(AndroidHost.idleUntil(() -> new Audios().GetToday().size() == 1, 5000));
        assertEquals("Mensaje Enviado!", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, received().length);
        // The replacement names stored clips clip-N.mp3 after their count, so this is the file
        // just received; the comparison checks that every byte arrived.
        assertArrayEquals(clip, Files.readAllBytes(new File(clips, EMAIL + "/clip-" + (before + 1) + ".mp3").toPath()));
    }

    @Test
    public void clipsOfASecondOrLessAndPastTwentyFiveADayAreNotSent() throws Exception {
        FMPDemo player = reachPlayer();
        View mic = player.findViewById(R.id.micButton);
        int before = received().length;

        // The platform can't be reached: the clip is neither sent nor counted.
        platformUnreachable();
        // Held long enough to be sent, but the upload can't reach the platform, so no success
        // toast may appear.
        hold(mic, 1200);
        AndroidHost.idleUntil(() -> false, 1500);
        assertNotEquals("Mensaje Enviado!", ShadowToast.getTextOfLatestToast());
        // Points HTTP back at the replacement before the next clips.
        platformReachable();

        // 300 ms is a second or less, so the clip is neither sent nor counted.
        hold(mic, 300);
        AndroidHost.idleUntil(() -> false, 1000);
        assertEquals(before, received().length);
        assertEquals(0, new Audios().GetToday().size());

        hold(mic, 1200);
        AndroidHost.idleUntil(() -> new Audios().GetToday().size() == 1, 5000);
        String today = new Audios().GetToday().get(0).fecha;
        // Inserts 23 rows with the same date directly in the table; with the one clip sent, today
        // holds 24, so the next hold is the 25th.
        for (int i = 2; i <= 24; i++)
            new Audios(0, today).Crear();
        hold(mic, 1200); // the 25th
        assertTrue(AndroidHost.idleUntil(() -> new Audios().GetToday().size() == 25, 5000));
        // Only two clips reach the platform, the first and the 25th; the 23 inserted rows were
        // never uploaded.
        assertEquals(before + 2, received().length);

        hold(mic, 1200); // the 26th
        // The 26th is refused at once: the toast is already shown before any looper time has
        // passed.
        assertEquals("Superaste la cantidad maxima de audios a enviar en el dia.", ShadowToast.getTextOfLatestToast());
        AndroidHost.idleUntil(() -> false, 1000);
        assertEquals(before + 2, received().length);
        assertEquals(25, new Audios().GetToday().size());
    }

    @Test
    @Config(shadows = MicrophoneInUse.class)
    public void failedRecordingDoesNotSendTheEarlierClip() throws Exception {
        FMPDemo player = reachPlayer();
        View mic = player.findViewById(R.id.micButton);
        int before = received().length;

        recordClip(0); // left by an earlier recording
        touch(mic, MotionEvent.ACTION_DOWN);
        // Sleeps instead of calling recordClip, so no new file is written and only the earlier
        // file is left to send.
        Thread.sleep(1200);
        touch(mic, MotionEvent.ACTION_UP);
        AndroidHost.idleUntil(() -> false, 1500);
        // The file left by the earlier recording is neither uploaded nor counted.
        assertEquals(before, received().length);
        assertEquals(0, new Audios().GetToday().size());
    }

    /** A device whose microphone another app holds: the recorder neither starts nor stops. */
    @Implements(MediaRecorder.class)
    public static class MicrophoneInUse extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            throw new IllegalStateException("microphone in use");
        }

        @Implementation
        protected void stop() {
            throw new IllegalStateException("not recording");
        }
    }

    private static void touch(View view, int action) {
        // Only the action matters to the button; the times and coordinates are all zero.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static void hold(View mic, long millis) throws Exception {
        touch(mic, MotionEvent.ACTION_DOWN);
        recordClip(millis);
        touch(mic, MotionEvent.ACTION_UP);
    }

    /** Puts a clip where the microphone would have written it, millis after the recording began. */
    private static byte[] recordClip(long millis) throws Exception {
        byte[] clip = new byte[20000];
        // Seeding with millis makes the content repeatable for each hold length, so holds of 300
        // and 1200 ms write different bytes.
        new Random(millis).nextBytes(clip);
        // The clip goes to audiorecord.mp3 in external storage, the file the app reads after a
        // recording.
        Files.write(new File(Environment.getExternalStorageDirectory(), "audiorecord.mp3").toPath(), clip);
        Thread.sleep(millis);
        return clip;
    }

    private static File[] received() {
        File[] files = new File(clips, EMAIL).listFiles();
        // listFiles returns null until the first clip creates the account's folder, which counts
        // as zero files.
        return files == null ? new File[0] : files;
    }
}
