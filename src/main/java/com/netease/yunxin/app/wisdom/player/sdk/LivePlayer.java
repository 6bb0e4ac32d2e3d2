package com.netease.yunxin.app.wisdom.player.sdk;

import com.netease.yunxin.app.wisdom.player.sdk.model.VideoScaleMode;
import com.netease.yunxin.app.wisdom.player.sdk.view.AdvanceTextureView;

/** A player of one stream. */
public interface LivePlayer {
    /** Prepares the source on first call, then plays. */
    void start();

    void pause();

    /** Stops and frees the source; start prepares it again. */
    void stop();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    /** Shows the video in the view, or in none when view is null. */
    void setupRenderView(AdvanceTextureView view, VideoScaleMode mode);

    void setVideoScaleMode(VideoScaleMode mode);

    /** Silences the stream's sound, or gives it back; kept across a new start. */
    void setMute(boolean mute);

    void registerPlayerObserver(LivePlayerObserver observer, boolean register);
}
