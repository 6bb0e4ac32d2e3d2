/*
 * Keeps the one playing MediaPlayer in a static field guarded by the class lock; play, stop and
 * the completion callback all take that lock.
 */
package cn.lansatec.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one prompt sound at a time; a new prompt stops the one playing.
 */
public class VoiceUtil {

    public static MediaPlayer player;

    public static synchronized void play(Context context, int rawResId) {
        // Called before the null checks, so a null context or an unplayable resource still
        // silences the current prompt.
        stop();
        if (context == null) {
            return;
        }
        player = MediaPlayer.create(context, rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (VoiceUtil.class) {
                    mp.release();
                    // The field is cleared only if it still holds this player, so a newer prompt
                    // is not dropped.
                    if (player == mp) {
                        player = null;
                    }
                }
            }
        });
        player.start();
    }

    public static synchronized void stop() {
        if (player != null) {
            // stop can throw IllegalStateException in some player states; release still follows.
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
