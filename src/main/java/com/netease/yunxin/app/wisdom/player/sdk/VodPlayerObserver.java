/*
 * Callbacks a VodPlayer sends to its registered observers. AdvanceLivePlayer calls onPreparing,
 * onPrepared, onError, onFirstVideoRendered, onStateChanged, onSeekCompleted and onCompletion, the
 * last after the state has already become STOPPED. It never calls the rest, such as the progress
 * callback.
 */
package com.netease.yunxin.app.wisdom.player.sdk;

import com.netease.yunxin.app.wisdom.player.sdk.model.MediaInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.StateInfo;

/** Events of a VOD player, on the main thread. */
public interface VodPlayerObserver {
    void onPreparing();

    void onPrepared(MediaInfo mediaInfo);

    void onError(int code, int extra);

    void onFirstVideoRendered();

    void onFirstAudioRendered();

    void onBufferingStart();

    void onBufferingEnd();

    void onBuffering(int percent);

    void onVideoDecoderOpen(int value);

    void onStateChanged(StateInfo stateInfo);

    void onHttpResponseInfo(int code, String header);

    void onCurrentPlayProgress(long position, long duration, float percent, long cachedPosition);

    void onSeekCompleted();

    void onCompletion();

    void onAudioVideoUnsync();

    void onNetStateBad();

    void onDecryption(int ret);
}
