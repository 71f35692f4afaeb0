/*
 * Keeps one MediaPlayer for the whole life of the service and drives it through the binder. open
 * resets the player and prepares the chosen stream asynchronously, while play only records that
 * playback is wanted. Playback begins when both have happened, in either order: either play finds
 * the player already prepared, or the prepared listener finds playback already wanted. start
 * copies the playing state into splashscreen.isplaying, which the tests poll.
 */
package wseemann.media.jessejames.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import wseemann.media.jessejames.splashscreen;

/**
 * Plays the stream that open names with android.media.MediaPlayer, for the activities bound to it.
 */
public class MediaPlaybackService extends Service {

    private MediaPlayer mPlayer;
    /**
     * False from open until onPrepared fires; while it is false, position and seek return -1 and
     * play only records the wish.
     */
    private boolean mPrepared;
    /**
     * Set by play and cleared by pause; onPrepared checks it, so a pause that comes before
     * preparation finishes keeps the stream from starting.
     */
    private boolean mPlayWanted;

    private final IMediaPlaybackService.Stub mBinder = new IMediaPlaybackService.Stub() {
        public void open(long[] list, int position) {
            mPlayer.reset();
            mPrepared = false;
            try {
                // The id must come from MusicUtils.insert. If it is unknown or the source fails,
                // the exception is only logged, mPrepared stays false and play never starts.
                mPlayer.setDataSource(MusicUtils.getUrl(list[position]));
                mPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e("MediaPlaybackService", "open failed: " + e);
            }
        }

        public boolean isPlaying() {
            return mPlayer.isPlaying();
        }

        public void play() {
            mPlayWanted = true;
            if (mPrepared)
                start();
        }

        public void pause() {
            mPlayWanted = false;
            if (mPlayer.isPlaying())
                mPlayer.pause();
        }

        public long position() {
            return mPrepared ? mPlayer.getCurrentPosition() : -1;
        }

        public long seek(long pos) {
            if (!mPrepared)
                return -1;
            mPlayer.seekTo((int) pos);
            return pos;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mPlayWanted)
                    start();
            }
        });
    }

    private void start() {
        mPlayer.start();
        // Read right after start, so it shows whether the player actually entered playback.
        splashscreen.isplaying = mPlayer.isPlaying();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mPlayer.release();
        super.onDestroy();
    }
}
