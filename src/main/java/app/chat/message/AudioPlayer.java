/*
 * Keeps a single MediaPlayer and plays one voice Uri at a time. play stops whatever is playing,
 * prepares the new player asynchronously and reports through the given PlaybackCallback. Once the
 * player is prepared, progressTask polls its position every 100 ms on the main looper until the
 * callback says stop. stop and release tear the player down and clear the shared fields that every
 * listener checks.
 */
package app.chat.message;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice message at a time; starting another stops the current one.
 */
public final class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Uri playingUri;
    private PlaybackCallback callback;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(Context context, Uri uri, PlaybackCallback callback) {
        // Ends the previous playback first, so its callback gets onStop before the new callback is
        // stored.
        stop();
        this.playingUri = uri;
        this.callback = callback;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(context, uri);
            mp.setOnPreparedListener(p -> {
                // A listener of a player that a later play call has replaced finds player != p and
                // does nothing.
                if (player != p) return;
                p.start();
                callback.onStart(uri);
                handler.post(progressTask);
            });
            mp.setOnCompletionListener(p -> {
                if (player != p) return;
                // release nulls the callback field, so onComplete goes through the captured
                // parameter instead.
                release();
                callback.onComplete(uri);
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (player == p) release();
                callback.onError();
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            release();
            callback.onError();
        }
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp = player;
            // Local copies keep this run consistent if stop or release clears the fields in the
            // meantime.
            PlaybackCallback cb = callback;
            if (mp == null || cb == null) return;
            try {
                cb.onProgress(playingUri, mp.getDuration(), mp.getCurrentPosition());
            } catch (IllegalStateException e) {
                // A player in a state that cannot report its position ends polling without
                // rescheduling.
                return;
            }
            if (cb.shouldContinue()) {
                handler.postDelayed(this, 100);
            } else {
                stop();
            }
        }
    };

    public synchronized void stop() {
        if (player == null) return;
        // Captured before release nulls them, so onStop still receives the Uri of the playback it
        // ends.
        Uri uri = playingUri;
        PlaybackCallback cb = callback;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        release();
        if (cb != null) cb.onStop(uri);
    }

    private void release() {
        // Removing the task first keeps it from running against a released player.
        handler.removeCallbacks(progressTask);
        if (player != null) player.release();
        player = null;
        playingUri = null;
        callback = null;
    }
}
