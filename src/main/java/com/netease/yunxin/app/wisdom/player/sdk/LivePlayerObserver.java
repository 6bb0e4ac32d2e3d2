/*
 * Callbacks a LivePlayer sends to its registered observers. AdvanceLivePlayer calls onPreparing,
 * onPrepared, onError, onFirstVideoRendered and onStateChanged. It never calls the buffering,
 * decoder, audio or HTTP callbacks.
 */
package com.netease.yunxin.app.wisdom.player.sdk;

import com.netease.yunxin.app.wisdom.player.sdk.model.MediaInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.StateInfo;

/** Events of a live player, on the main thread. */
public interface LivePlayerObserver {
    void onPreparing();

    void onPrepared(MediaInfo mediaInfo);

    void onError(int code, int extra);

    void onVideoDecoderOpen(int value);

    void onFirstVideoRendered();

    void onFirstAudioRendered();

    void onBuffering(int percent);

    void onBufferingStart();

    void onBufferingEnd();

    void onStateChanged(StateInfo stateInfo);

    void onHttpResponseInfo(int code, String header);
}
