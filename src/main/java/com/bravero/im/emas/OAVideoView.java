/*
 * Wraps a GSY player from a view binding as a Weex component. src rebuilds the player options, and
 * autoPlay and src, set in either order, start playback once both are present. play and pause act
 * only when the player state actually changes, and fireStatus reports each change and natural
 * completion back to the page. A host Activity pause pauses playback, and its destruction releases
 * the player.
 */
package com.bravero.im.emas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bravero.im.databinding.ViewOaVideoBinding;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex 视频组件 oaVideoView：view_oa_video 中的 GSY 播放器，属性 src、autoPlay、playStatus（play/pause），
 * 播放、暂停、播完时向页面发 play、pause、finish 事件（并把组件的 playStatus 属性改成对应状态）。
 */
public class OAVideoView extends WXComponent<FrameLayout> {

    public ViewOaVideoBinding binding;
    public String mSrc;
    public boolean mAutoPlay;

    public OAVideoView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public FrameLayout initComponentHostView(@NonNull Context context) {
        binding = ViewOaVideoBinding.inflate(LayoutInflater.from(context));
        // The player's title and back button are hidden, and the layout root becomes the
        // component's host view.
        binding.videoPlayer.getTitleTextView().setVisibility(View.GONE);
        binding.videoPlayer.getBackButton().setVisibility(View.GONE);
        return binding.getRoot();
    }

    /**
     * 设置视频资源（网络地址或文件路径），autoPlay 时随即播放。
     */
    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        mSrc = src;
        // This runs again for each new src. Caching while playing is off, and completion fires
        // finish with playStatus stop, the only case where the event name and the state differ.
        new GSYVideoOptionBuilder()
                .setUrl(src)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        fireStatus("finish", "stop");
                    }
                })
                .build(binding.videoPlayer);
        // Covers autoPlay arriving before src.
        if (mAutoPlay) {
            play();
        }
    }

    /**
     * 自动播放；已有视频资源时传 true 即开始播放。
     */
    @WXComponentProp(name = "autoPlay")
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        // Covers src arriving before autoPlay. A true value without a src only records the flag.
        if (autoPlay && mSrc != null) {
            play();
        }
    }

    /**
     * 播放控制：play 或 pause，其他值不理会。
     */
    @WXComponentProp(name = "playStatus")
    public void setPlayStatus(String playStatus) {
        if ("play".equals(playStatus)) {
            play();
        } else if ("pause".equals(playStatus)) {
            pause();
        }
    }

    private void play() {
        // These guards make repeated play requests harmless: with no src, or when already playing,
        // the method returns without firing an event.
        if (mSrc == null || binding.videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
            return;
        }
        // 开始键在暂停状态下从暂停处继续，否则从头播放
        binding.videoPlayer.getStartButton().performClick();
        fireStatus("play", "play");
    }

    private void pause() {
        // Any state other than playing, such as paused or not yet started, is left alone and fires
        // no event.
        if (binding.videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
            binding.videoPlayer.getCurrentPlayer().onVideoPause();
            fireStatus("pause", "pause");
        }
    }

    private void fireStatus(String eventName, String playState) {
        // The JS handler receives the state and the current time in milliseconds. domChanges
        // writes the same state into attrs, so the playStatus attribute follows what the player
        // did; for example, finish writes stop.
        Map<String, Object> message = new HashMap<>(2);
        message.put("playStatus", playState);
        message.put("timeStamp", System.currentTimeMillis());
        Map<String, Object> attrsChanges = new HashMap<>();
        attrsChanges.put("playStatus", playState);
        Map<String, Object> domChanges = new HashMap<>();
        domChanges.put("attrs", attrsChanges);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), eventName, message, domChanges);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // binding is null until the host view is created, so pause is attempted only after that.
        if (binding != null) {
            pause();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The same null check covers a component whose view was never created. Otherwise the
        // current player is released.
        if (binding != null) {
            binding.videoPlayer.getCurrentPlayer().release();
        }
    }
}
