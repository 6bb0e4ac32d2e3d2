/*
 * A Weex component that plays a video in an inflated layout holding a CustomVideoView, a
 * MediaController and two image buttons that expand the view to screen size or restore it. Weex
 * properties drive it: src sets the path, autoPlay and playStatus start, pause, stop or resume
 * playback, and controls shows or hides the controller. Player callbacks update the shared flags
 * mPrepared, mError and mStopped, which gate playStatus, and state changes are broadcast as global
 * playStatus events; fail and finish component events fire only when the page registered them.
 */
package com.bravero.im.emas;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravero.im.R;
import com.netease.yunxin.app.wisdom.base.util.ScreenUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class FullscreenVideoView extends WXComponent<View> {

    public boolean mAutoPlay;
    public WXSDKInstance mWXSDKInstance;
    public CustomVideoView video;
    public ImageView close;
    public ImageView full;
    public ViewGroup.LayoutParams videoPars;
    public ViewGroup.LayoutParams viewPars;
    public MediaController mediaController;

    /**
     * mPrepared is set by onPrepared and cleared by onError; mError marks a failed load and
     * mStopped a stop requested through playStatus, and either one makes playStatus accept only
     * play.
     */
    public boolean mPrepared;
    public boolean mError;
    public boolean mStopped;

    public FullscreenVideoView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        mWXSDKInstance = instance;
    }

    /**
     * 组件初始化的时候进行界面的加载
     */
    @Override
    public View initComponentHostView(@NonNull final Context context) {
        // The layout must contain vv_full, iv_close and iv_quanping; each is looked up once here
        // and kept in a field.
        final View view = View.inflate(context, R.layout.fullscreen_video_view, null);
        video = view.findViewById(R.id.vv_full);
        mediaController = new MediaController(getContext());
        video.setMediaController(mediaController);
        close = view.findViewById(R.id.iv_close);
        full = view.findViewById(R.id.iv_quanping);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Autoplay is applied on every preparation, including the reload that resume
                // triggers after a stop or an error.
                if (mAutoPlay) {
                    video.start();
                }
                // After a stop and resume mStopped is still true here, so the controller stays
                // hidden; the flag is then cleared so later preparations show it.
                if(getMediaController() != null){
                    if(!mStopped){
                        mediaController.show();
                    }else{
                        mediaController.hide();
                    }
                }
                mStopped = false;
                sendPlayerStatus("prepared");
            }
        });

        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                mError = true;
                if (getEvents().contains("fail")) {
                    FullscreenVideoView.this.notify("fail", "stop");
                }
                sendPlayerStatus("error");
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener.
                return true;
            }
        });

        video.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                sendPlayerStatus("start");
            }

            @Override
            public void onPause() {
                sendPlayerStatus("pause");
            }
        });

        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (getEvents().contains("finish")) {
                    FullscreenVideoView.this.notify("finish", "stop");
                }
                sendPlayerStatus("finish");
            }
        });

        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPrepared) {
                            video.start();
                        }
                        // The original layout params are saved only on the first expansion, so a
                        // second tap on full does not overwrite them with the fullscreen size.
                        if(viewPars == null){
                            videoPars = video.getLayoutParams();
                            viewPars = view.getLayoutParams();
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.INSTANCE.getScreenWidth(), ScreenUtil.INSTANCE.getScreenHeight());
                        view.setLayoutParams(params);
                        video.setLayoutParams(params);
                        sendScreenChange(true);
                        sendPlayerStatus("fullscreen");
                    }
                });
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if(video.isPlaying()){
                            video.pause();
                            sendPlayerStatus("pause");
                        }
                        // Restoring is skipped when full was never tapped, because no params have
                        // been saved yet.
                        if(viewPars != null){
                            video.setLayoutParams(videoPars);
                            view.setLayoutParams(viewPars);
                        }
                        sendScreenChange(false);
                        sendPlayerStatus("smallscreen");
                    }
                });

            }
        });
        return view;
    }

    @Nullable
    public MediaController getMediaController() {
        return mediaController;
    }

    /**
     * 设置自动播放，传 true 时立即开始播放
     */
    @WXComponentProp(name = "autoPlay")
    public void setAutoPlay(boolean isPlay) {
        this.mAutoPlay = isPlay;
        if (mAutoPlay) {
            // Playback is started as soon as true is set, without waiting for preparation.
            video.start();
        }
    }

    /**
     * 视频播放状态
     */
    @WXComponentProp(name = "playStatus")
    public void setPlaystatus(String playStatus) {
        // Three cases: a prepared, healthy player accepts play, pause and stop; a player in error
        // or stopped state accepts only play, which clears mError and calls resume to reload; an
        // unprepared player ignores every value. For example, stop then play calls stopPlayback,
        // sets mStopped, then calls resume, and the next onPrepared clears mStopped.
        if (mPrepared && !mError && !mStopped) {
            if (playStatus.equals("play")) {
                video.start();
            } else if (playStatus.equals("pause")) {
                video.pause();
            } else if (playStatus.equals("stop")) {
                video.stopPlayback();
                mStopped = true;
            }
        } else if (mError || mStopped ) {
            if (playStatus.equals("play")) {
                mError = false;
                video.resume();
            }
        }
    }

    /**
     * 设置视频资源。
     *
     * @param src 视频资源，可以是网络视频，也可以是视频文件的路径
     */
    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        video.setVideoPath(src);
    }

    /**
     * 视频播放控制
     */
    @WXComponentProp(name = "controls")
    public void setControls(String control) {
        // Only the exact values controls and nocontrols change visibility; any other string leaves
        // it unchanged.
        if (TextUtils.equals("controls", control)) {
            mediaController.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("nocontrols", control)) {
            mediaController.setVisibility(View.GONE);
        }
    }

    /**
     * Fires a component-level event whose payload carries the status and a millisecond timestamp,
     * and whose domChanges set the node's playStatus attribute to the same value.
     */
    private void notify(String eventName, String playState) {
        Map<String, Object> message = new HashMap<>(2);
        message.put("playStatus", playState);
        message.put("timeStamp", System.currentTimeMillis());
        Map<String, Object> domChanges = new HashMap<>();
        Map<String, Object> attrsChanges = new HashMap<>();
        attrsChanges.put("playStatus", playState);
        domChanges.put("attrs", attrsChanges);
        //调用WXSDKManager类对象FireEvent方法
        WXSDKManager.getInstance().fireEvent(getInstanceId(), this.getRef(), eventName, message, domChanges);
    }

    /**
     * Global events reach every listener on the Weex instance, unlike notify, which targets this
     * component's ref.
     */
    private void sendPlayerStatus(String playStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("playStatus", playStatus);
        mWXSDKInstance.fireGlobalEventCallback("playStatus", params);
    }

    /**
     * 全屏切换时触发事件
     */
    private void sendScreenChange(boolean fullscreen) {
        Map<String, Object> params = new HashMap<>();
        params.put("fullscreen", fullscreen);
        mWXSDKInstance.fireGlobalEventCallback("onVideofullscreen", params);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Only a playing video is paused, so an activity pause leaves a stopped or already paused
        // player untouched.
        if (video.isPlaying()) {
            video.pause();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The player is stopped on destroy only when it is still playing at that moment.
        if (video.isPlaying()) {
            video.stopPlayback();
        }
    }
}
