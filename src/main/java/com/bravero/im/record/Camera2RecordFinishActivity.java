/*
 * Shows the photo and/or video that were just recorded, playing the video through a VOD player
 * drawn onto a texture view. onCreate reads both paths from the launching intent. It hides the
 * image when no picture path is given, and it builds and starts the player only when a video path
 * is present. The observer hides the start button once the media is prepared and shows it again on
 * completion, so start() can replay. Confirming posts the video path as a RecordEvent on the
 * default EventBus before finishing, deleting just finishes, and onDestroy tears the player down.
 */
package com.bravero.im.record;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bravero.im.R;
import com.bravero.im.activity.BaseActivity;
import com.bravero.im.bean.RecordEvent;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.yunxin.app.wisdom.player.sdk.PlayerManager;
import com.netease.yunxin.app.wisdom.player.sdk.VodPlayer;
import com.netease.yunxin.app.wisdom.player.sdk.VodPlayerObserver;
import com.netease.yunxin.app.wisdom.player.sdk.model.MediaInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.SDKOptions;
import com.netease.yunxin.app.wisdom.player.sdk.model.StateInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoOptions;
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoScaleMode;
import com.netease.yunxin.app.wisdom.player.sdk.view.AdvanceTextureView;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;

public class Camera2RecordFinishActivity extends BaseActivity {

    public String videoPath;
    public String picPath;
    public ImageView iv;
    public ImageView start;
    public TextView tv;
    public VideoView videoView;
    public StandardGSYVideoPlayer videoPlayer;
    public OrientationUtils orientationUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because requestWindowFeature is rejected
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_record_detail);
        iv = findViewById(R.id.iv);
        textureView = findViewById(R.id.live_texture);
        start = findViewById(R.id.start);
        // The start button stays hidden until playback completes, when the observer's onCompletion
        // makes it visible.
        start.setVisibility(View.GONE);
        if (getIntent() != null) {
            picPath = getIntent().getStringExtra(Camera2Config.INTENT_PATH_SAVE_PIC);
            // A missing or empty picture path hides the image view instead of trying to decode a
            // file.
            if (TextUtils.isEmpty(picPath)) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setImageBitmap(BitmapFactory.decodeFile(picPath));
            }
            videoPath = getIntent().getStringExtra(Camera2Config.INTENT_PATH_SAVE_VIDEO);
            // The player is built only for a non-empty video path, so player and its observer may
            // never exist; releasePlayer returns early in that case.
            if (!TextUtils.isEmpty(videoPath)) {
                initPlayer();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Hands the video path, which is null if the intent carried none, to EventBus subscribers as a
     * RecordEvent, then closes this screen.
     */
    public void right(View v) {
        RecordEvent event = new RecordEvent();
        event.setVideoPath(videoPath);
        EventBus.getDefault().post(event);
        finish();

    }

    public void delete(View v) {
        finish();

    }

    /**
     * Replays on the player built in initPlayer; the button that leads here is made visible only
     * by onCompletion, which fires only after a player was built.
     */
    public void start(View v) {
        player.start();
    }

    public VodPlayer player;

    public AdvanceTextureView textureView;

    /**
     * Initialises the player SDK with a fresh NEPlayerConfig, builds a player for videoPath,
     * renders it into textureView scaled to fit, registers the observer, and starts playback at
     * once.
     */
    private void initPlayer() {
        SDKOptions mSDKOptions = new SDKOptions();
        mSDKOptions.privateConfig = new NEPlayerConfig();
        PlayerManager.init(this, mSDKOptions);
        VideoOptions videoOptions = new VideoOptions();
        videoOptions.isPlayLongTimeBackground = false;
        player = PlayerManager.buildVodPlayer(this, videoPath, videoOptions);
        player.setupRenderView(textureView, VideoScaleMode.FIT);
        player.registerPlayerObserver(vodPlayerObserver, true);
        player.start();
    }

    /**
     * Undoes initPlayer in reverse: it unregisters the observer, detaches the render view, frees
     * the texture surface and stops playback. Nulling textureView and player makes a repeated call
     * skip these steps.
     */
    private void releasePlayer() {
        if (null == player) {
            return;
        }
        player.registerPlayerObserver(vodPlayerObserver, false);
        player.setupRenderView(null, VideoScaleMode.NONE);
        if (textureView != null) {
            textureView.releaseSurface();
            textureView = null;
        }
        player.stop();
        player = null;
    }

    /**
     * Only onPrepared and onCompletion change the UI, both by toggling the start button; every
     * other callback has an empty body.
     */
    public final VodPlayerObserver vodPlayerObserver = new VodPlayerObserver() {
        @Override
        public void onPreparing() {

        }

        @Override
        public void onPrepared(MediaInfo mediaInfo) {
            start.setVisibility(View.GONE);

        }

        @Override
        public void onStateChanged(StateInfo pStateInfo) {

        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onError(int errorCode, int errorInfo) {

        }

        @Override
        public void onCompletion() {
            start.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSeekCompleted() {

        }

        @Override
        public void onFirstVideoRendered() {

        }

        @Override
        public void onFirstAudioRendered() {

        }

        @Override
        public void onVideoDecoderOpen(int bufferCacheSize) {

        }

        @Override
        public void onCurrentPlayProgress(long position, long duration, float bufferPercentage, long playSpeedMbps) {

        }

        @Override
        public void onHttpResponseInfo(int i, String s) {

        }

        @Override
        public void onDecryption(int result) {

        }

        @Override
        public void onAudioVideoUnsync() {

        }

        @Override
        public void onNetStateBad() {

        }
    };

}
