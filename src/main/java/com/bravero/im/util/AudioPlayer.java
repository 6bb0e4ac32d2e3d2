/*
 * Plays one in-memory audio clip at a time: each new clip stops and releases the previous player
 * and temp file, is written to a fresh temp file, prepared asynchronously and started once ready.
 * Completion and stopPlay both go through the same synchronized release, so the player and its
 * file are freed together.
 */
package com.bravero.im.util;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 播放一段音频数据（如语音合成返回的 wav）：数据先写入临时文件，再由 MediaPlayer 准备好后播放，播完即释放。
 */
public class AudioPlayer {

    private MediaPlayer mediaPlayer;
    private File audioFile;

    /**
     * 停掉正在播放的，播放新数据。
     */
    public synchronized void setAudioData(byte[] data) throws IOException {
        // Releasing first means only one player and one temp file exist at any time.
        stopPlay();
        audioFile = File.createTempFile("audio_", ".wav");
        try (FileOutputStream out = new FileOutputStream(audioFile)) {
            out.write(data);
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        // prepareAsync returns at once, so playback starts from this callback; isPlaying is false
        // until then.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> {
            synchronized (AudioPlayer.this) {
                // Only the current player's completion clears the state, so a late callback from a
                // replaced player never stops a newer clip.
                if (mediaPlayer == mp) {
                    stopPlay();
                }
            }
        });
        player.setDataSource(audioFile.getAbsolutePath());
        // If setDataSource throws, the player and file stay set until the next stopPlay or
        // setAudioData clears them.
        player.prepareAsync();
    }

    public synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 停止播放并释放播放器和临时文件。
     */
    public synchronized void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioFile != null) {
            audioFile.delete();
            audioFile = null;
        }
    }
}
