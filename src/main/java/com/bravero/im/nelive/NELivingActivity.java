/*
 * Plays a NetEase stream in a texture view, either live or on-demand, with a web page such as a
 * chat room running in a WebView beside it, and passes events both ways between them. Intent
 * extras read in initWeb set the pull URL, page URL, cover, title and flags; a webcastType of "2"
 * selects on-demand playback and any other value selects live. Player observer callbacks drive the
 * cover, buffering, seek bar and error UI, and sendToWeb calls the page's sendToWeb JavaScript
 * function with "start", "stop" or "update". EventBus delivers page messages back to this class:
 * String JSON to switch streams or update the viewer count, and JsSaveData to add or remove
 * overlay web views in rlLottery. The fullscreen button or back key switches between portrait and
 * landscape layouts, and releasePlayer runs when the user leaves or the activity is destroyed.
 */
package com.bravero.im.nelive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bravero.im.R;
import com.bravero.im.activity.BaseActivity;
import com.bravero.im.bean.JsSaveData;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.HttpHelper;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.StatusBarUtils;
import com.bravero.im.view.WaterMark2;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NEDynamicLoadingConfig;
import com.netease.yunxin.app.wisdom.base.ZBConfig;
import com.netease.yunxin.app.wisdom.player.AdvanceLivePlayer;
import com.netease.yunxin.app.wisdom.player.sdk.LivePlayerObserver;
import com.netease.yunxin.app.wisdom.player.sdk.PlayerManager;
import com.netease.yunxin.app.wisdom.player.sdk.VodPlayerObserver;
import com.netease.yunxin.app.wisdom.player.sdk.model.MediaInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.SDKInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.SDKOptions;
import com.netease.yunxin.app.wisdom.player.sdk.model.StateInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoBufferStrategy;
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoOptions;
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoScaleMode;
import com.netease.yunxin.app.wisdom.player.sdk.view.AdvanceTextureView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the play, fullscreen, start and both back buttons. Taps on the
 * video surface go to the separate listener field instead.
 */
public class NELivingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "NELivingActivity";

    public String mDecodeType = "software";

    /**
     * When true, each of the four background-play helpers returns before calling PlayerService.
     */
    public boolean mHardware = false;

    /**
     * Also guards the background-play helpers. In initPlayer it sets the long-background option:
     * live streams get the opposite of this value and on-demand videos get the value itself.
     */
    public boolean isPauseInBackground;

    // 拖住条刻度范围
    public static final int SEEK_SCOPE = 200;
    /**
     * Message id for the progress loop in mHandler, which schedules itself again each time it
     * runs. Removing this message stops the loop.
     */
    public static final int SHOW_PROGRESS = 1;

    public AdvanceTextureView textureView;
    public FrameLayout render_layout;

    public WebView mWebView;

    //当前webView的宽高
    public int mwebviewWidth;
    /**
     * Both sizes are recorded in onPageFinished. setLandscapeView applies them as fixed layout
     * params, so the page keeps the size it had when it loaded.
     */
    public int mwebviewHeight;

    /**
     * initPlayer builds a new player for each pull URL, and releasePlayer and
     * intentToStopBackgroundPlay set this to null, so callers must expect null.
     */
    public AdvanceLivePlayer player;
    public String mVideoPath;

    /**
     * Taken from the intent, and can be triggered again by a page message. When true, a fully
     * loaded page or a new stream clicks the start button for the user.
     */
    public boolean autoPlay = false;

    /**
     * Set from webcastType in initView. It decides stop versus pause, which observer is
     * registered, the buffer strategy, and whether the orientation switches hide the bottom bar.
     */
    public boolean isLiving = false;

    public MediaInfo mediaInfo;
    public View control;
    public ImageView play;
    public ImageView quanping;
    public ImageView cover;
    public ImageView back;
    public ImageView back2;
    public TextView playHint;
    public TextView tv_title;
    public WaterMark2 waterMark2;
    public RelativeLayout rl_title;
    public TextView tv_online;

    public ImageView start;

    public TextView mEndTime;
    public TextView mCurrentTime;
    public FrameLayout fl_seekparent;

    public View mBuffer;//视频文件缓冲状态


    /**
     * Set only when the user pauses an on-demand video, and cleared when they play again. While it
     * is true, onResume does not restart playback.
     */
    public boolean mPaused = false;
    public boolean mBackPressed;

    //是否全屏(横屏)
    public boolean isQuanping = false;
    /**
     * Read once in initView and not updated on rotation. The landscape code therefore uses
     * screenHeight as the horizontal limit and screenWidth as the vertical one.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Raw screen position of the previous touch sample while an overlay is dragged. Each move
     * applies the change from this point and then stores the new position.
     */
    public int lastX;
    public int lastY;


    public String chatRoom;
    public String webcastType;
    public String coverFullPic;
    public String roomPullUrl;
    public String title;
    public boolean showOnline;//是否显示当前在线人数
    public boolean addWaterMark;//是否添加水印

    /**
     * Holds the overlay web views added by onEvent. Each child is tagged with its URL key (the URL
     * without its query string) and its top, left and right margins, which setPortraitView reads
     * back.
     */
    public RelativeLayout rlLottery;

    /**
     * Last viewer count shown. It starts at 0, so an incoming count of 0 is ignored as unchanged.
     */
    public int currentNum;
    /**
     * Counts seconds of active playback between "update" messages. stopTime does not reset it, so
     * the count carries on after a pause or a trip to the background.
     */
    public long time;
    /**
     * Created by startTime and cancelled and cleared by stopTime. A cancelled Timer cannot be
     * reused, so each resume creates a new one.
     */
    public Timer timer;

    public SDKOptions config;

    @Override
    public int setContentView() {
        return R.layout.activity_neliving;
    }

    @Override
    public void initData() {
        // The EventBus registration is what lets getWebData and onEvent receive page messages.
        // onDestroy removes it again.
        initPlayer();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {

        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.initTransparentBar(this);

        // The SDK must be set up before any player is built. initWeb also fills in title,
        // coverFullPic and webcastType from the intent, and the rest of this method reads them.
        initPlayerSDK();
        initWeb();

        textureView = findViewById(R.id.live_texture);
        render_layout = findViewById(R.id.render_layout);
        control = findViewById(R.id.control);
        play = findViewById(R.id.play);
        quanping = findViewById(R.id.quanping);
        cover = findViewById(R.id.cover);
        start = findViewById(R.id.start);
        playHint = findViewById(R.id.play_hint);
        tv_title = findViewById(R.id.tv_video_title);
        rl_title = findViewById(R.id.rl_title);
        tv_title.setText(title);
        Glide.with(this).load(coverFullPic).into(cover);
        tv_online = findViewById(R.id.tv_online);

        back = findViewById(R.id.back);
        back2 = findViewById(R.id.iv_back);
        play.setOnClickListener(this);
        quanping.setOnClickListener(this);
        back.setOnClickListener(this);
        back2.setOnClickListener(this);
        start.setOnClickListener(this);

        waterMark2 = findViewById(R.id.watermark);
        // The watermark text is the nickname followed by the username. It stays hidden until the
        // first video frame, and appears then only when addWaterMark is set.
        waterMark2.setUsername(LoginHelper.INSTANCE.getNickname(this) + LoginHelper.INSTANCE.getUsername(this));
        waterMark2.setVisibility(View.GONE);
        mBuffer = findViewById(R.id.buffering_prompt);

        rlLottery = (RelativeLayout) findViewById(R.id.rl_lottery);
        // Pixel sizes for the orientation current at this moment. The overlay layout and
        // drag-limit code uses them.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        //保持屏幕常亮状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Registers the phone-call observer; releasePlayer unregisters it.
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, true);

        // initSeekBar has to run before hideBottom, because hideBottom changes the time labels and
        // seek bar that initSeekBar looks up.
        initSeekBar();
        hideBottom();

        // A webcastType of "2" means on-demand playback. The seek bar stays disabled until the
        // first rendered frame enables it.
        if (webcastType.equals("2")) {
            isLiving = false;
            mProgressBar.setOnSeekBarChangeListener(mProgressSeekListener);
            mProgressBar.setEnabled(false);
        } else {
            isLiving = true;

            // Tells local listeners that a live room has opened (type 1). onDestroy always sends
            // type 0, whatever the playback mode.
            Intent intent = new Intent("living");
            intent.putExtra("type", 1);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        // Tapping the video only shows the control overlay; sendToWeb hides it again.
        textureView.setOnClickListener(listener);
    }

    private void initWeb() {
        // Every playback field is read here, so initView and initPlayer depend on this having run
        // first.
        if (getIntent() != null) {
            chatRoom = getIntent().getStringExtra("chatRoom");
            webcastType = getIntent().getStringExtra("webcastType");
            coverFullPic = getIntent().getStringExtra("coverFullPic");
            roomPullUrl = getIntent().getStringExtra("roomPullUrl");
            title = getIntent().getStringExtra("title");
            showOnline = getIntent().getBooleanExtra("showOnline", false);
            addWaterMark = getIntent().getBooleanExtra("waterMark", false);
            autoPlay = getIntent().getBooleanExtra("autoPlay", false);
        }
        mWebView = findViewById(R.id.web_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content, such as images,
            // instead of blocking all of it.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //开启调试
        if (AppUtils.isDebug(this)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // A transparent background lets the views behind the page show through.
        mWebView.setBackgroundColor(0);

        WebSettings webSettings2 = mWebView.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setDomStorageEnabled(true);
        webSettings2.setBlockNetworkImage(false);
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings2.setLoadsImagesAutomatically(true);

        mWebView.setWebChromeClient(new WebChromeClient());

        WebView.setWebContentsDebuggingEnabled(AppUtils.isDebug(this));

        //与前端交互协议
        mWebView.addJavascriptInterface(new NimWebInteractive(this, mWebView), "APP");
        // The page is ready only once loading finishes, so its size and the autoplay trigger are
        // handled here rather than after loadUrl.
        mWebView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Partial loads can also call onPageFinished, so the code acts only when the view
                // reports 100 percent progress.
                if (view != null && view.getProgress() == 100) {
                    mwebviewWidth = view.getWidth();
                    mwebviewHeight = view.getHeight();
                    Log.d(TAG, "onPageFinished: " + mwebviewWidth + "   " + mwebviewHeight);
                    if (autoPlay) {
                        // Clicking the start button sends autoplay down the same path as a manual
                        // start: hide the button, start, and show the bottom bar.
                        start.performClick();
                    }
                }
            }
        });


        mWebView.loadUrl(chatRoom);
    }

    private void initSeekBar() {
        mEndTime = findViewById(R.id.mediacontroller_time_total);
        mEndTime.setText("--:--:--");
        mCurrentTime = findViewById(R.id.mediacontroller_time_current);
        mCurrentTime.setText("--:--:--");
        // Starts the progress loop before any playback. With no player, setProgress returns 0 and
        // the loop waits 1000 ms before the next check.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        fl_seekparent = findViewById(R.id.fl_seekparent);
        mProgressBar = findViewById(R.id.mediacontroller_seekbar);
        mProgressBar.setOnSeekBarChangeListener(mProgressSeekListener);

        // SEEK_SCOPE (200 px) widens the touch target above and below the seek bar. For example, a
        // bar spanning y 500 to 540 accepts touches from y 300 to 740, as long as x falls within
        // the bar.
        fl_seekparent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect seekRect = new Rect();
                mProgressBar.getHitRect(seekRect);

                if (event.getY() >= (seekRect.top - SEEK_SCOPE) &&
                        event.getY() <= (seekRect.bottom + SEEK_SCOPE) &&
                        event.getX() >= seekRect.left &&
                        event.getX() <= seekRect.right) {
                    // Sends the bar a copy of the touch with x made relative to the bar's left
                    // edge. The vertical value is fixed at the bar's top plus half its height, so
                    // a touch anywhere in the widened band still moves the thumb.
                    MotionEvent give = MotionEvent.obtain(
                            event.getDownTime(),
                            event.getEventTime(),
                            event.getAction(),
                            event.getX() - seekRect.left,
                            seekRect.top + seekRect.height() / 2.0F,
                            event.getMetaState());
                    return mProgressBar.onTouchEvent(give);
                }

                // Touches outside the band are not consumed, so the parent's other handling still
                // gets them.
                return false;
            }
        });
    }

    //handler发送消息更新视频播放进度
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // The delay until the next update brings refreshes in line with whole seconds.
                    // At pos 12345 ms, pos % 1000 is 345, so the next run comes 655 ms later.
                    long pos = setProgress();
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                    break;
            }
        }
    };

    /**
     * 刷新进度条
     */
    private long setProgress() {
        // Returning 0 with no player makes the loop retry after a full second.
        if (player == null) {
            return 0;
        }

        // Both values are in milliseconds and are cut down to int.
        int pos = (int) player.getCurrentPosition();//当前位置
        int durtion = (int) player.getDuration();//视频总时长

        if (mProgressBar != null && durtion > 0) {
            // Converts the position to a 0–100 percent using long arithmetic. For example, pos
            // 90000 with duration 360000 gives 25.
            long percent = 100L * pos / durtion;
            mProgressBar.setProgress((int) percent);
        }

        // When the duration is not positive, the total-time label keeps its "--:--:--"
        // placeholder.
        if (mEndTime != null && durtion > 0) {
            mEndTime.setText(stringForTime(durtion));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(stringForTime(pos));
        }
        return pos;
    }

    /**
     * Holds percentages from 0 to 100. setProgress writes them, onStopTrackingTouch reads them
     * back, and onBuffering sets the secondary progress on the same scale.
     */
    public SeekBar mProgressBar;

    //拖动进度条的监听
    public SeekBar.OnSeekBarChangeListener mProgressSeekListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    // Stops the periodic refresh so it cannot move the thumb during a drag.
                    // onSeekCompleted restarts it.
                    mHandler.removeMessages(SHOW_PROGRESS);
                }

                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    // Converts the percentage back to milliseconds. For example, progress 25 on a
                    // 600000 ms video seeks to 150000 ms.
                    long pos = player.getDuration() * bar.getProgress() / 100;
                    player.seekTo(pos);
                }
            };

    //view 点击事件
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only shows the overlay. The back arrow appears only when the activity is not in
            // portrait.
            if (control.getVisibility() == View.INVISIBLE) {
                control.setVisibility(View.VISIBLE);

                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    back.setVisibility(View.INVISIBLE);
                } else {
                    back.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @SuppressLint("SourceLockedOrientationActivity")
    private void setPortraitView() {
        // Live mode hides the bottom bar but keeps the fullscreen button visible, because live
        // playback has no seek controls.
        if (isLiving) {
            hideBottom();
            quanping.setVisibility(View.VISIBLE);
        }
        rl_title.setVisibility(View.VISIBLE);
        back.setVisibility(View.GONE);
        quanping.setImageDrawable(getResources().getDrawable(R.drawable.scale01));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The player returns to a fixed height of 200 dp across the full width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(this, 200));
        render_layout.setLayoutParams(layoutParams);
        isQuanping = false;

        //处理抽奖位置
        for (int i = 0; i < rlLottery.getChildCount(); i++) {
            // Moves each overlay back to the position saved in its tags when it was added.
            View view = rlLottery.getChildAt(i);

            // A child whose height equals screenWidth fills the landscape height, so it is reset
            // to fill the parent. Any other child gets back its saved margins.
            if (view.getHeight() != screenWidth) {
                int left = (int) view.getTag(R.id.left);
                int top = (int) view.getTag(R.id.top);
                int right = (int) view.getTag(R.id.right);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

                // A positive saved right margin means the overlay was anchored to the right edge.
                // setViewLocation had switched it to left anchoring, so the rule is changed back.
                if ((int) view.getTag(R.id.right) > 0) {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                }
                params.setMargins(left, top, right, 0);
                view.setLayoutParams(params);

            } else {
                view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setLandscapeView() {
        if (isLiving) {
            hideBottom();
            quanping.setVisibility(View.VISIBLE);
        }
        rl_title.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        quanping.setImageDrawable(getResources().getDrawable(R.drawable.scale02));
        // Requesting landscape triggers onConfigurationChanged, which turns on fullscreen window
        // flags.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        render_layout.setLayoutParams(layoutParams);
        player.setVideoScaleMode(VideoScaleMode.FIT);

        // Fixes the web view at its loaded size, so the page does not stretch when the render area
        // fills the screen.
        LinearLayout.LayoutParams layoutParamsweb = new LinearLayout.LayoutParams(mwebviewWidth, mwebviewHeight);
        mWebView.setLayoutParams(layoutParamsweb);

        isQuanping = true;

        //处理抽奖位置

        for (int i = 0; i < rlLottery.getChildCount(); i++) {
            View view = rlLottery.getChildAt(i);

            // Overlays that are not full height are moved to the right edge and centred
            // vertically. With screenWidth 1080, screenHeight 1920 and a 400×300 overlay, left is
            // 1920-400=1520 and top is 540-150=390.
            if (view.getHeight() != screenHeight) {
                setViewLocation(view, screenHeight - view.getWidth(), screenWidth / 2 - view.getHeight() / 2, 0, 0);
            }
        }
    }

    private void initPlayer() {
        // Live playback uses low-latency buffering and on-demand playback uses anti-jitter
        // buffering. Each mode handles the long-background option the opposite way.
        VideoOptions options = new VideoOptions();
        if (isLiving) {
            options.isPlayLongTimeBackground = !isPauseInBackground;
            options.bufferStrategy = VideoBufferStrategy.LOW_LATENCY;//直播低延时
        } else {
            options.isPlayLongTimeBackground = isPauseInBackground;
            options.bufferStrategy = VideoBufferStrategy.ANTI_JITTER;//点播抗抖动
        }

        // Builds a player for the current roomPullUrl, so getWebData updates that field before it
        // calls this method.
        player = (AdvanceLivePlayer) PlayerManager.buildLivePlayer(
                this, roomPullUrl, options);

        intentToStartBackgroundPlay();//后台播放服务
        // Attaches the texture view that is current at this moment. getWebData creates a new one
        // before calling this method again.
        player.setupRenderView(textureView, VideoScaleMode.FIT);
    }

    private void initPlayerSDK() {
        // The decode-support listener only logs whether H.265 hardware decoding is supported.
        config = new SDKOptions();
        config.supportDecodeListener=mOnSupportDecodeListener;
        config.privateConfig = new NEPlayerConfig();
        PlayerManager.init(this, config);
        SDKInfo sdkInfo = PlayerManager.getSDKInfo(this);
        Log.i(TAG, "NESDKInfo:version" + sdkInfo.version + ",deviceId:" + sdkInfo.deviceId);
    }

    public NELivePlayer.OnDynamicLoadingListener mOnDynamicLoadingListener = new NELivePlayer.OnDynamicLoadingListener() {
        @Override
        public void onDynamicLoading(NEDynamicLoadingConfig.ArchitectureType type, boolean isCompleted) {
            Log.d(TAG, "type:" + type + "，isCompleted:" + isCompleted);
        }
    };

    public NELivePlayer.OnSupportDecodeListener mOnSupportDecodeListener = new NELivePlayer.OnSupportDecodeListener() {
        @Override
        public void onSupportDecode(boolean isSupport) {
            Log.d(TAG, "是否支持H265硬件解码 onSupportDecode isSupport:" + isSupport);
        }
    };


    /**
     * Posts reported JSON with sendData and reports it as handled (true) whatever the HTTP result.
     */
    public NELivePlayer.OnDataUploadListener mOnDataUploadListener = new NELivePlayer.OnDataUploadListener() {
        @Override
        public boolean onDataUpload(String url, String body) {
            Log.d(TAG, "onDataUpload url:" + url + ", data:" + body);
            sendData(url,body);
            return true;
        }

        @Override
        public boolean onDocumentUpload(String url, Map<String, String> body, Map<String, String> fileparams) {
            Log.d(TAG, "onDataUpload url:" + url + ", params:" + body+",filepaths:" + fileparams);
            HttpPostUtils httpPostUtils = new HttpPostUtils(url, body, fileparams);
            // The document upload returns whatever HttpPostUtils reports for its POST.
            return httpPostUtils.connPost();
        }
    };



    private void intentToStartBackgroundPlay() {
        // Each helper below has the same guard, so when either flag is true no PlayerService call
        // is made.
        if (mHardware || isPauseInBackground) {
            return;
        }
        PlayerService.intentToStart(NELivingActivity.this);
    }

    private void intentToStopBackgroundPlay() {
        if (mHardware || isPauseInBackground) {
            return;
        }
        PlayerService.intentToStop(NELivingActivity.this);
        // Also clears the player reference, matching releasePlayer.
        player = null;
    }

    private void enterBackgroundPlay() {
        if (mHardware || isPauseInBackground) {
            return;
        }
        PlayerService.setMediaPlayer(player);
    }

    private void stopBackgroundPlay() {
        if (mHardware || isPauseInBackground) {
            return;
        }
        PlayerService.setMediaPlayer(null);
    }

    /**
     * 结束播放
     */
    private void releasePlayer() {
        // Calling this again does nothing, because it nulls the player at the end. That is why
        // both the back paths and onDestroy can call it.
        if (player == null) {
            return;
        }
        Log.i(TAG, "releasePlayer");
        // Cancels the playback-time timer first so it stops reading the player.
        stopTime();
        if (isLiving) {
            player.registerPlayerObserver(livePlayerObserver, false);
        } else {
            player.registerPlayerObserver(vodPlayerObserver, false);
        }
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, false);

        // Detaches the renderer before its surface is released, so the player no longer draws into
        // a surface that has been freed.
        player.setupRenderView(null, VideoScaleMode.NONE);
        if (textureView != null) {
            textureView.releaseSurface();
            textureView = null;
        }

        player.stop();
        player = null;
        intentToStopBackgroundPlay();
        // Clears all pending handler messages, which ends the progress loop.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        // Resumes only after the user has started playback at least once (start button hidden).
        // On-demand playback also needs the user not to have paused.
        if (player != null && start.getVisibility() != View.VISIBLE) {
            if (isLiving) {
                player.start();
            } else if (!mPaused) {//未点暂停才继续播放
                player.start();
            }
        }
        // Restarts the playback-time counter; onPause cancels it.
        startTime();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        mBackPressed = true;
        // In landscape, the back key only returns to portrait instead of leaving.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setPortraitView();
        } else {
            // Tells the page to leave the room and reports the exit before the player is released.
            sendToWebStop();
            finish();
            releasePlayer();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                // Live streams are stopped rather than paused, and only on-demand pauses set
                // mPaused. Either way the page is sent "stop", which also hides the overlay.
                if (player.isPlaying()) {
                    if (isLiving) {
                        player.stop();
                    } else {
                        player.pause();
                        mPaused = true;
                    }
                    sendToWeb("stop");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.nemediacontroller_pause));
                } else {
                    // start() registers the observer for the current mode, starts the player and
                    // sends "start" to the page.
                    start();

                    mPaused = false;
                    if (playHint.getVisibility() == View.VISIBLE) {
                        playHint.setVisibility(View.GONE);
                    }
                    play.setImageDrawable(getResources().getDrawable(R.drawable.nemediacontroller_play));
                }
                break;
            case R.id.quanping:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setPortraitView();
                } else {
                    setLandscapeView();
                }
                break;
            case R.id.back:
            case R.id.iv_back:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setPortraitView();
                } else {
                    sendToWebStop();
                    finish();
                    releasePlayer();
                }

                break;

            // The first play from the cover start button. It shows the bottom bar, but keeps the
            // back arrow hidden in portrait.
            case R.id.start:
                start.setVisibility(View.GONE);
                start();
                play.setImageDrawable(getResources().getDrawable(R.drawable.nemediacontroller_play));
                showBottom();
                back.setVisibility(View.INVISIBLE);
                break;
            default:
                // Any other view id using this listener is treated as a programming error.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * Switches the view to left-anchored absolute margins and drops any right anchoring. Dragging
     * and landscape placement both rely on this.
     */
    public static void setViewLocation(View view, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Needs the seek bar and time labels to exist already, because it dereferences them.
     */
    private void hideBottom() {
        back.setVisibility(View.INVISIBLE);
        play.setVisibility(View.INVISIBLE);
        mEndTime.setVisibility(View.INVISIBLE);
        mCurrentTime.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        quanping.setVisibility(View.INVISIBLE);
    }

    private void showBottom() {
        back.setVisibility(View.VISIBLE);
        play.setVisibility(View.VISIBLE);
        mEndTime.setVisibility(View.VISIBLE);
        mCurrentTime.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        quanping.setVisibility(View.VISIBLE);
    }

    /**
     * Registering the observer each time start runs means a new player from getWebData receives
     * callbacks too.
     */
    private void start() {
        if (player != null) {
            if (isLiving) {
                player.registerPlayerObserver(livePlayerObserver, true);
            } else {
                player.registerPlayerObserver(vodPlayerObserver, true);
            }
            player.start();
            sendToWeb("start");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources. Landscape sets the fullscreen and
        // no-limits window flags, and portrait clears them.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreen(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullscreen(false);
        }

    }

    private void fullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    public LivePlayerObserver livePlayerObserver = new LivePlayerObserver() {

        @Override
        public void onPreparing() {
        }

        @Override
        public void onPrepared(MediaInfo mediaInfo) {
            // The prepared media info is only stored; no code here reads it back.
            NELivingActivity.this.mediaInfo = mediaInfo;
        }

        @Override
        public void onError(int i, int i1) {
            //播放错误停止播放并提示错误
            sendToWeb("stop");
            // After an error the cover and controls come back and the buffering indicator is
            // hidden, so the user can try playing again.
            play.setImageDrawable(getResources().getDrawable(R.drawable.nemediacontroller_pause));
            control.setVisibility(View.VISIBLE);
            cover.setVisibility(View.VISIBLE);
            mBuffer.setVisibility(View.INVISIBLE);
            // Two error codes get their own toasts. Any other code shows the "not started or
            // ended" hint with the code added.
            if (i == -10001) {
                showToast("视频解析出错");
            } else if (i == -1004) {
                showToast("视频缓冲失败");
            } else {
                Log.d(TAG, "on Error 错误码：" + i);
                playHint.setVisibility(View.VISIBLE);
                playHint.setText("直播未开始或已结束--" + i);
            }
        }

        @Override
        public void onVideoDecoderOpen(int i) {

        }

        @Override
        public void onFirstVideoRendered() {
            // The first frame is what removes the cover and enables seeking. The watermark appears
            // here when addWaterMark is set.
            cover.setVisibility(View.GONE);
            mProgressBar.setEnabled(true);
            if (addWaterMark) {
                waterMark2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFirstAudioRendered() {
        }

        @Override
        public void onBuffering(int percent) {
            Log.d(TAG, "缓冲中..." + percent + "%");
        }

        @Override
        public void onBufferingStart() {
            mBuffer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferingEnd() {
            mBuffer.setVisibility(View.GONE);
        }

        @Override
        public void onStateChanged(StateInfo info) {
            // A missing state is ignored. Only the network-disconnected cause produces a toast.
            if (info == null) {
                return;
            }

            // -10103: 网络已断开
            switch (info.getCauseCode()) {
                case -10103:
                    showToast("网络已断开");
                    break;
            }
        }

        @Override
        public void onHttpResponseInfo(int code, String header) {
            Log.i(TAG, "onHttpResponseInfo,code:" + code + " header:" + header);
        }
    };

    public VodPlayerObserver vodPlayerObserver = new VodPlayerObserver() {

        @Override
        public void onPreparing() {
            Log.d(TAG, "onPreparing: ");
        }

        @Override
        public void onPrepared(MediaInfo mediaInfo) {
            // On-demand errors are handled differently from live ones: apart from the parse-error
            // code, each shows a dialog that cannot be dismissed and ends the activity.
            NELivingActivity.this.mediaInfo = mediaInfo;
            Log.d(TAG, "onPrepared: ");
        }

        @Override
        public void onCurrentPlayProgress(long position, long duration, float percent, long bufferPosition) {
        }

        @Override
        public void onError(int i, int i1) {
            //播放错误停止播放并提示错误
            sendToWeb("stop");
            play.setImageDrawable(getResources().getDrawable(R.drawable.nemediacontroller_pause));
            control.setVisibility(View.VISIBLE);
            cover.setVisibility(View.VISIBLE);
            mBuffer.setVisibility(View.INVISIBLE);
            if (i == -10001) {
                showToast("视频解析出错");
            } else {
                // Pressing the button dismisses the dialog, reports the exit to the page and
                // server, then finishes. onDestroy then releases the player.
                new AlertDialog.Builder(NELivingActivity.this)
                        .setTitle("播放错误")
                        .setMessage("错误码：" + i)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                sendToWebStop();
                                finish();
                            }
                        }).setCancelable(false).show();
            }
        }

        @Override
        public void onVideoDecoderOpen(int i) {

        }

        @Override
        public void onFirstVideoRendered() {
            cover.setVisibility(View.GONE);
            mProgressBar.setEnabled(true);
            Log.d(TAG, "onFirstVideoRendered: ");
            mBuffer.setVisibility(View.GONE);

            if (addWaterMark) {
                waterMark2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFirstAudioRendered() {
        }

        @Override
        public void onCompletion() {
            play.setImageDrawable(getResources().getDrawable(R.drawable.nemediacontroller_pause));
            // Forces the bar to 100 so it stays full after the last progress update.
            mProgressBar.setProgress(100);

            sendToWeb("stop");
        }

        @Override
        public void onBufferingStart() {
            mBuffer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferingEnd() {
            mBuffer.setVisibility(View.GONE);
        }

        @Override
        public void onStateChanged(StateInfo info) {

        }

        @Override
        public void onBuffering(int percent) {
            // Buffer percent is shown directly as secondary progress on the same 0–100 scale.
            mProgressBar.setSecondaryProgress(percent);
        }

        @Override
        public void onSeekCompleted() {
            // Restarts the progress loop that onStartTrackingTouch stopped, one second after the
            // seek finishes.
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000L);
        }

        @Override
        public void onNetStateBad() {

        }

        @Override
        public void onAudioVideoUnsync() {
            showToast("音视频不同步");
        }

        @Override
        public void onHttpResponseInfo(int code, String header) {
            Log.i(TAG, "onHttpResponseInfo,code:" + code + " header:" + header);
        }

        @Override
        public void onDecryption(int status) {

        }
    };

    // 0: 通话空闲时恢复播放, 1: 通话中停止播放
    public Observer<Integer> localPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer callState) {
            // A call state of 0 resumes playback, 1 stops it, and any other value is only logged.
            if (callState == 0) {
                player.start();
            } else if (callState == 1) {
                player.stop();
            } else {
                Log.i(TAG, "localPhoneObserver onEvent " + callState);
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();

        // Live playback stops in the background and on-demand playback pauses, keeping its
        // position for onResume.
        if (player != null) {
            if (isLiving) {
                player.stop();
            } else {
                player.pause();
            }
        }
        stopTime();
    }

    @Override
    public void onDestroy() {
        // Releases the player before the EventBus subscription is removed and the room-closed
        // broadcast (type 0) goes out.
        releasePlayer();
        EventBus.getDefault().unregister(this);

        Intent intent = new Intent("living");
        intent.putExtra("type", 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Loading a blank page ends the chat page's scripts and media before the activity goes
        // away.
        mWebView.loadUrl("about:blank");
        super.onDestroy();
    }


    /**
     * 格式化时间为 00:00:00 格式
     */
    public static String stringForTime(long timeMs) {
        // Rounds to the nearest second. For example, 3725400 ms gives 3725.9, which truncates to
        // 3725 s and becomes "01:02:05"; 1500 ms rounds up to "00:00:02".
        int totalSeconds = (int) (timeMs / 1000.0 + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;

        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
    }


    /**
     * Any error from showing a toast is caught and printed, so a failed toast never ends the
     * caller.
     */
    public void showToast(String str) {
        Log.d(TAG, "showToast" + str);
        try {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送数据到服务器
     *
     * @param address url
     * @param data    需要发送的数据 json格式
     */
    private boolean sendData(String address, String data) {
        // Stays 0 if the request fails before a response code arrives, so the method returns
        // false.
        int code = 0;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(address);
            conn = (HttpURLConnection) url.openConnection();
            // A 5-second connect timeout; no read timeout is set.
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream output = conn.getOutputStream();
            output.write(data.getBytes());
            output.close();
            // Only HTTP 200 counts as success. Other codes are logged and return false.
            code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                Log.i(TAG, " sendData finished,data:" + data);
            } else {
                Log.i(TAG, " sendData, response: " + code);
            }
        } catch (IOException e) {
            Log.e(TAG, "sendData, recv code is error: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "sendData, recv code is error2: " + e.getMessage());
        }
        // Runs on success and on failure, because both catch blocks carry on to this point.
        if (conn != null) {
            conn.disconnect();
        }

        if (code == HttpURLConnection.HTTP_OK) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 发送数据给web
     */
    private void sendToWeb(String type) {
        // Posted to the UI thread because the timer thread also calls this method, and the WebView
        // must be driven from the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
                param.put("type", type);
                // Builds a call to the page's global sendToWeb function with the JSON, such as
                // {"type":"stop"}, in single quotes.
                String msg = "javascript:sendToWeb('" + param.toJSONString() + "')";
                mWebView.loadUrl(msg);
                Log.d(TAG, "sendToWeb: " + param.toJSONString());

                // Every message to the page also hides the control overlay, which is how the
                // overlay closes after play, pause, start or an error.
                if (control.getVisibility() == View.VISIBLE) {
                    control.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * web消息交互
     *
     * @param data
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWebData(String data) {
        Log.d(TAG, "getWebData: " + data);

        // Expects a JSON object. The keys are checked one by one, so a message can carry several
        // updates.
        com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(data);
        if (object.containsKey("onlineMemberNum")) {
            int num = object.getIntValue("onlineMemberNum");
            // An unchanged count returns here at once, so a roomPullUrl in the same message is not
            // handled when the count has not changed.
            if (num == currentNum) {
                return;
            } else {
                if (showOnline && num > 0) {
                    tv_online.setVisibility(View.VISIBLE);
                    tv_online.setText(num + "观看");
                } else {
                    tv_online.setVisibility(View.GONE);
                }
                currentNum = num;
            }
        }
        // Switches to a new stream. The old player stops, the texture view is replaced, a player
        // is built for the new URL, and the UI goes back to the pre-start state.
        if (object.containsKey("roomPullUrl")) {
            if (player != null) {
                player.stop();
            }

            if (textureView != null) {
                textureView.releaseSurface();
                // The old surface is released and its view removed before the new view goes in, so
                // only one texture view is attached at a time.
                render_layout.removeView(textureView);
                textureView = null;
            }
            textureView = new AdvanceTextureView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textureView.setLayoutParams(layoutParams);
            // Index 0 places the new view beneath the other children of the render layout, such as
            // the cover and controls.
            render_layout.addView(textureView, 0);

            textureView.setOnClickListener(listener);

            roomPullUrl = object.getString("roomPullUrl");
            mProgressBar.setOnSeekBarChangeListener(mProgressSeekListener);
            // Seeking stays disabled until the new stream renders its first frame.
            mProgressBar.setEnabled(false);
            initPlayer();

            if (object.containsKey("coverFullPic")) {//封面图
                coverFullPic = object.getString("coverFullPic");
                cover.setVisibility(View.VISIBLE);
                Glide.with(this).load(coverFullPic).into(cover);
            }

            if (object.containsKey("title")) {
                title = object.getString("title");
                tv_title.setText(title);
            }
            control.setVisibility(View.VISIBLE);
            hideBottom();
            // The start button comes back so that playback waits for a click, unless the message
            // also asks for autoplay.
            start.setVisibility(View.VISIBLE);

            if (object.containsKey("autoPlay")) {//是否自动播放
                if (object.getBoolean("autoPlay")) {
                    start.performClick();
                }
            }
        }
    }



    /**
     * 退出互动直播室
     */
    private void exitChartRoom() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls the page's exitAndroidChatRoom JavaScript function on the UI thread.
                mWebView.loadUrl("javascript:exitAndroidChatRoom()");
            }
        });
    }

    /**
     * 点击返回之前发送给web
     */
    private void sendToWebStop() {
        // The page is always told to leave, even when the server report below is skipped.
        exitChartRoom();

        // The report needs the video and view ids set by NimWebInteractive and the user info JSON.
        // If any of them is empty, the report is skipped.
        if (TextUtils.isEmpty(NimWebInteractive.videoId) || TextUtils.isEmpty(NimWebInteractive.wpviId)
                || TextUtils.isEmpty(ConstantHolder.LIVE_USERINFO)) {
            Log.d(TAG, "sendToWebStop: 参数为空");
            return;
        }

        // The user info JSON is parsed once for each field. It supplies userID, deviceId and the
        // crownIdList array.
        String userId = com.alibaba.fastjson.JSON.parseObject(ConstantHolder.LIVE_USERINFO).getString("userID");
        String deviceId = com.alibaba.fastjson.JSON.parseObject(ConstantHolder.LIVE_USERINFO).getString("deviceId");
        String wpviId = NimWebInteractive.wpviId;
        String videoId = NimWebInteractive.videoId;
        JSONArray crownIdList = com.alibaba.fastjson.JSON.parseObject(ConstantHolder.LIVE_USERINFO).getJSONArray("crownIdList");

        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("videoId", videoId);
        body.put("wpviId", wpviId);
        body.put("userId", userId);
        body.put("deviceId", deviceId);
        body.put("crownIdList", crownIdList);

        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("body", body);

        com.alibaba.fastjson.JSONObject header = new com.alibaba.fastjson.JSONObject();
        header.put("userId", userId);
        params.put("header", header);

        Log.d(TAG, "sendToWebStop: " + params.toJSONString());
        // Sends {"body":{...},"header":{"userId":...}} to the server under ZB_PREFIX. The response
        // body is only logged.
        HttpHelper.getInstance().postJson(this, ZBConfig.ZB_PREFIX + "/mobileApp/MV0023.do", params.toJSONString(), new HttpHelper.ResponseHttpCallback() {
            @Override
            public void onSuccess(Response response) {
                try {
                    Log.d(TAG, "onSuccess: " + response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 监听网页浮层的添加与清除
     *
     * @param jsSaveData
     */
    @SuppressLint("NewApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JsSaveData jsSaveData) {
        // Only the setLiveWeb key is handled. Its value is JSON with a type (0 adds an overlay,
        // anything else removes one) and a URL.
        if (jsSaveData.getKey().equals("setLiveWeb")) {
            com.alibaba.fastjson.JSONObject jobject = com.alibaba.fastjson.JSON.parseObject(jsSaveData.getValue());
            int id = jobject.getIntValue("type");//0添加 其他清除
            String url1 = jobject.getString("url");

            if (id == 0) {//添加

                // A new overlay web view. A width or height left at -1 means the overlay fills the
                // parent in that direction.
                WebView mWebView2 = new WebView(mActivity);
                int width = -1;
                int height = -1;
                int top = 0;
                int left = 0;
                int right = 0;
                if (jobject.containsKey("width")) {
                    width = jobject.getIntValue("width");
                }
                if (jobject.containsKey("height")) {
                    height = jobject.getIntValue("height");
                }
                if (jobject.containsKey("top")) {
                    top = jobject.getIntValue("top");
                }
                if (jobject.containsKey("left")) {
                    left = jobject.getIntValue("left");
                }
                if (jobject.containsKey("right")) {
                    right = jobject.getIntValue("right");
                }
                // An overlay with a positive right margin is anchored to the right edge.
                // setPortraitView uses the saved right tag to restore this anchoring.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
                if (right > 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                }
                // In fullscreen, a fixed-size overlay has its top set to half of screenWidth minus
                // half its own width. With screenWidth 1080 and width 400, top becomes 340.
                if (!(width == -1 || height == -1) && isQuanping) {
                    top = screenWidth / 2 - width / 2;
                }
                layoutParams.setMargins(left, top, right, 0);
                mWebView2.setLayoutParams(layoutParams);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mWebView2.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }

                //开启调试
                if (AppUtils.isDebug(this)) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }

                mWebView2.setBackgroundColor(0);

                // Only fixed-size overlays can be dragged; full-size ones are not.
                if (width > 0 && height > 0) {
                    mWebView2.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    lastX = (int) event.getRawX();
                                    lastY = (int) event.getRawY();
                                    break;

                                case MotionEvent.ACTION_MOVE:
                                    int dx = (int) event.getRawX() - lastX;
                                    int dy = (int) event.getRawY() - lastY;

                                    // Moves every edge by the pointer's change since the last
                                    // sample. Edges that cross the top or left limit are then
                                    // pinned to 0.
                                    int l = v.getLeft() + dx;
                                    int b = v.getBottom() + dy;
                                    int r = v.getRight() + dx;
                                    int t = v.getTop() + dy;
                                    // 下面判断移动是否超出屏幕
                                    if (l < 0) {
                                        l = 0;
                                        r = l + v.getWidth();
                                    }
                                    if (t < 0) {
                                        t = 0;
                                        b = t + v.getHeight();
                                    }
                                    // In fullscreen the horizontal limit is screenHeight and the
                                    // vertical one is screenWidth, because both were read in
                                    // portrait.
                                    if (isQuanping) {
                                        if (r > screenHeight) {
                                            r = screenHeight;
                                            l = r - v.getWidth();
                                        }
                                        if (b > screenWidth) {
                                            b = screenWidth;
                                            t = b - v.getHeight();
                                        }
                                    } else {
                                        if (r > screenWidth) {
                                            r = screenWidth;
                                            l = r - v.getWidth();
                                        }
                                        if (b > screenHeight) {
                                            b = screenHeight;
                                            t = b - v.getHeight();
                                        }
                                    }

                                    // Applies the new position as left-anchored margins, then
                                    // stores the current pointer position for the next move.
                                    setViewLocation(v, l, t, 0, 0);
                                    lastX = (int) event.getRawX();
                                    lastY = (int) event.getRawY();
                                    break;

                                case MotionEvent.ACTION_UP:
                                    break;
                            }
                            // Returning false lets the web view handle the touch as well, so the
                            // page inside stays usable while it is dragged.
                            return false;
                        }
                    });
                }

                WebSettings webSettings2 = mWebView2.getSettings();
                webSettings2.setJavaScriptEnabled(true);
                webSettings2.setDomStorageEnabled(true);
                webSettings2.setBlockNetworkImage(false);
                webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings2.setLoadsImagesAutomatically(true);

                mWebView2.setWebChromeClient(new WebChromeClient());

                WebView.setWebContentsDebuggingEnabled(AppUtils.isDebug(this));

                //与前端交互协议
                mWebView2.addJavascriptInterface(new NimWebInteractive(this, mWebView2), "APP");

                mWebView2.loadUrl(url1);

                // The tag holds the URL without its query string. For example, "page?id=3" becomes
                // "page", so a later remove request matches whatever its query.
                mWebView2.setTag(url1.contains("?") ? url1.substring(0, url1.indexOf("?")) : url1);
                mWebView2.setTag(R.id.top, top);
                mWebView2.setTag(R.id.left, left);
                mWebView2.setTag(R.id.right, right);

                rlLottery.addView(mWebView2);
            } else {//清除
                // Removes the overlays whose tag matches the requested URL key, then blanks and
                // destroys each one. Any exception is printed, and the loop moves on to the next
                // child.
                for (int i = 0; i < rlLottery.getChildCount(); i++) {
                    try {
                        View view = rlLottery.getChildAt(i);
                        if (view.getTag() == null) {

                        } else {
                            if (view.getTag().equals(url1.contains("?") ? url1.substring(0, url1.indexOf("?")) : url1)) {
                                rlLottery.removeView(view);
                                ((WebView) view).loadUrl("about:blank");
                                ((WebView) view).destroy();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void startTime() {
        // Creates a new timer after stopTime has discarded the old one.
        if (timer == null) {
            timer = new java.util.Timer();
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (player != null) {
                    if (player.isPlaying()) {
                        // Counts only the seconds when the player is actually playing. After 10 of
                        // them it sends "update" and resets the count.
                        time++;

                        if (time == 10) {
                            sendToWeb("update");
                            time = 0;
                        }
                    }
                }
            }
        };
        if (timer != null) {
            // First run after 1 second, then every second. The task runs on the timer's own
            // thread.
            timer.scheduleAtFixedRate(timerTask, 1000, 1000);
        }
    }

    private void stopTime() {
        // Cancelling discards every task scheduled on this timer; nulling it lets startTime create
        // a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
