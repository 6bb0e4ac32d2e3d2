package com.netease.yunxin.app.wisdom.player.sdk;

/** A player of a recorded file. */
public interface VodPlayer extends LivePlayer {
    void seekTo(long position);

    void registerPlayerObserver(VodPlayerObserver observer, boolean register);
}
