/*
 * A started, unbound service that keeps a static player reference. The live page stores the player
 * before going to the background and reads it back later. The reference is cleared when the
 * service is destroyed.
 */
package com.bravero.im.nelive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.netease.yunxin.app.wisdom.player.AdvanceLivePlayer;

/**
 * 后台播放：直播页进入后台时把播放器交给它继续播放，回到前台再取回。
 */
public class PlayerService extends Service {

    /**
     * This static field is the only link between the page and the service, so both sides see the
     * same player object.
     */
    private static AdvanceLivePlayer sMediaPlayer;

    public static void intentToStart(Context context) {
        context.startService(new Intent(context, PlayerService.class));
    }

    public static void intentToStop(Context context) {
        context.stopService(new Intent(context, PlayerService.class));
    }

    public static void setMediaPlayer(AdvanceLivePlayer player) {
        sMediaPlayer = player;
    }

    public static AdvanceLivePlayer getMediaPlayer() {
        return sMediaPlayer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding is not supported; the service is only started and stopped.
        return null;
    }

    @Override
    public void onDestroy() {
        // Only the reference is dropped here; the player itself is not released. After this,
        // getMediaPlayer returns null.
        sMediaPlayer = null;
        super.onDestroy();
    }
}
