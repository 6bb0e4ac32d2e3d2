package com.netease.yunxin.app.wisdom.player.sdk.model;

/** Options of one player. */
public class VideoOptions {
    public VideoBufferStrategy bufferStrategy = VideoBufferStrategy.ANTI_JITTER;
    /** Keep playing while the app is in the background. */
    public boolean isPlayLongTimeBackground;
}
