/*
 * Plays one short notification sound through a single shared SoundPool. The constructor builds the
 * pool, loadSound must run before playSound so the sample id is known, and release tears the pool
 * down so that later plays return early.
 */
package app.notify;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.chat.smth.peryu.R;

public final class SoundPlayer {
    public static SoundPlayer getInstance() {
        return SoundPlayerHolder.getInstance();
    }

    public SoundPool soundPool;
    /**
     * Stays 0 until loadSound stores the id that SoundPool returns; release unloads whichever id
     * is held here.
     */
    public int soundId = 0;

    public SoundPlayer() {
        initPool();
    }

    public void initPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        SoundPool.Builder builder = new SoundPool.Builder();
        // At most five streams can play at once; beyond that, SoundPool has to stop one to start
        // another.
        builder.setAudioAttributes(audioAttributes).setMaxStreams(5);
        soundPool = builder.build();
    }

    public void loadSound(Context context) {
        // SoundPool loads asynchronously, so a play right after this call can find the sample not
        // yet ready.
        soundId = soundPool.load(context, R.raw.b, 1);
    }

    public void playSound(Context context) {
        if (soundPool == null) {
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Scales the sound by the music stream's current level. For example, volume 6 of a maximum
        // of 15 gives 0.4 on both channels. The call then plays at priority 1, with no loop and at
        // normal rate.
        float volumeRatio = volumeCurrent / audioMaxVolume;
        soundPool.play(soundId, volumeRatio, volumeRatio, 1, 0, 1f);
    }

    public boolean isReady() {
        // Only checks that the pool exists, not that the sample has finished loading.
        return soundPool != null;
    }

    public void release() {
        if (soundPool == null) {
            return;
        }

        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        // With the pool set to null, playSound and release return early; calling initPool builds a
        // new pool.
        soundPool = null;
    }

    public static class SoundPlayerHolder {
        public static final SoundPlayer INSTANCE = new SoundPlayer();

        public static SoundPlayer getInstance() {
            return INSTANCE;
        }
    }
}
