/*
 * Keeps one SoundPool, shared through the holder singleton, for a single looping sound. loadSound
 * stores the id of the most recent sound, and playSound loops that id until pause or release.
 * After release the pool is null, so play, pause and release return at once and isInitialized
 * reports false. Only a new initSoundPool call restores the pool.
 */
package app.chat.core;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPlayer {

    public SoundPlayer() {
        initSoundPool();
    }

    public static SoundPlayer getInstance() {
        return SoundPlayerHolder.getInstance();
    }

    public SoundPool soundPool;
    public int soundId = 0;

    public void initSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)  // 同时播放的流的最大数量
                .build();
    }

    public void loadSound(Context context, int soundResId) {
        // Each call replaces soundId, so play, unload and release act only on the last sound
        // loaded.
        soundId = soundPool.load(context, soundResId, 1);
    }

    public void playSound(Context context) {
        if(soundPool == null){
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float currentVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Follows the music stream level. A current level of 7 with a maximum of 15 plays at 7 /
        // 15 ≈ 0.47.
        float volume = currentVolume / maxVolume;
        // A loop value of -1 repeats the sound until pause or release stops it.
        soundPool.play(soundId, volume, volume, 1, -1, 1.0f);
    }

    public void release() {
        if(soundPool == null){
            return;
        }
        // Pauses all active streams first, then unloads the sound and frees the pool.
        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
    }

    public void pause() {
        if(soundPool == null){
            return;
        }
        soundPool.autoPause();
    }

    public boolean isInitialized() {
        return soundPool != null;
    }

    public static class SoundPlayerHolder {
        public static final SoundPlayer instance = new SoundPlayer();

        public static SoundPlayer getInstance() {
            return instance;
        }
    }

}
