package app.chat.message;

import android.net.Uri;

/**
 * Events of one AudioPlayer playback.
 */
public interface PlaybackCallback {
    void onStart(Uri uri);

    /** Called about every 100 ms while playing, on the player's thread. */
    void onProgress(Uri uri, int duration, int currentPosition);

    /** Asked after each progress call; false stops the playback. */
    boolean shouldContinue();

    void onStop(Uri uri);

    void onComplete(Uri uri);

    void onError();
}
