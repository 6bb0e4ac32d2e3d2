/*
 * Runs a camera-based liveness check as a fragment. It takes presenter callbacks (showProgress,
 * showState, showFaceFrame, finishLive, showLiveResult), turns them into timed UI, countdown and
 * per-action detection steps on one main-thread handler, and reports the outcome through the
 * config's front detect callback. A background session check in onCreateView sets sessionCode, and
 * onCameraOpened then polls until it is 0 before restartActionDetect builds the action list.
 * startNextAction walks that list by actionIndex, queuing step, countdown, tip and detect
 * messages. Preview frames go to engine.processFrame tagged with the current flash colour, and
 * captured pixels become ActionFrames. The finished flag lets only the first outcome reach the
 * callback.
 */
package cn.lansatec.libproject.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;

import cn.lansatec.ActionFrame;
import cn.lansatec.Sm2Cipher;
import cn.lansatec.Sm3Hash;
import cn.lansatec.Sm4Cipher;
import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.MainHandler;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.CwGLSurfaceCamera;
import cn.lansatec.libproject.camera.CwVideoRecordView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ColorInfo;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.util.Base64Util;
import cn.lansatec.util.DeviceUtil;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.PermissionUtil;
import cn.lansatec.util.RootUtil;
import cn.lansatec.util.ThreadManager;
import cn.lansatec.util.UiUtil;
import cn.lansatec.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bouncycastle.util.encoders.Hex;

/**
 * 活体检测基础页面
 */
public class CwBaseLiveFragment extends CwBaseFragment implements LiveContract.LiveView {

    /**
     * Passed to startTipsVoice in place of an action code when any action other than 1 passes in
     * showFaceFrame.
     */
    public static final int VOICE_TYPE_PASS = 6;

    /**
     * Message codes for the handler below; handleMessage switches on them and removeMessages
     * targets them, so each value must stay distinct.
     */
    private static final int MSG_COUNT_DOWN_2000 = 2000;
    private static final int MSG_START_NEXT_ACTION_DETECT_2001 = 2001;
    private static final int MSG_DETECT_HACK_2002 = 2002;
    private static final int MSG_COUNT_DOWN_TIME_2003 = 2003;
    private static final int MSG_CHANGE_STEP_2004 = 2004;
    private static final int MSG_START_TIPS_2005 = 2005;
    private static final int MSG_COUNT_DOWN_TIME_MAX_2006 = 2006;
    private static final int MSG_DISMISS_PROGRESS_2007 = 2007;
    private static final int MSG_UNIVERSION_2008 = 2008;
    private static final int MSG_DEBUG_UNSAFE_CONTINUE_2009 = 2009;
    private static final int MSG_DETECT_ATTACK_2010 = 2010;
    private static final int MSG_FRONT_FLASH_2011 = 2011;
    private static final int MSG_UPDATE_RECORD_2012 = 2012;
    private static final int MSG_OPEN_DETECT_2013 = 2013;
    private static final int MSG_ALL_ACTIONS_FINISH_2014 = 2014;

    /**
     * Set by applyConfig; almost every method dereferences it, so it must be assigned before the
     * view is created or the camera opens.
     */
    public CwLiveConfig config;
    public CwLiveCallback callback = null;

    /**
     * Set by display; it is called from worker threads in onCreateView and onDestroyView as well
     * as from the main thread.
     */
    public LiveContract.LivePresenter engine;

    /**
     * Obtained in onAttach and used again in onDetach to unregister broadcastReceiver.
     */
    public LocalBroadcastManager localBroadcastManager;
    public LiveBroadcastReceiver broadcastReceiver;

    /**
     * 结果页展示标记，确保只有一次动作结果展示
     */
    public volatile boolean resultPageShown;

    /**
     * 当前获取的动作值
     */
    public int currentAction;

    /**
     * 所有动作列表
     */
    public List<Integer> actionList;

    /**
     * 动作结果
     */
    public final List<ActionFrame> frameList = new ArrayList<>(8);

    /**
     * 动作图片集合
     */
    public final HashMap<Integer, byte[]> actionPictures = new LinkedHashMap<>(8);

    /**
     * 当前动作列表索引
     */
    public int actionIndex = 0;
    /**
     * Stays -1 until the worker in onCreateView stores engine.getLayoutResId(); 0 lets
     * MSG_OPEN_DETECT_2013 start detection, and any other value is passed to onInitFailed.
     */
    public int sessionCode = -1;
    /**
     * Counts countdown expiries while a timeout retry limit applies; the expiry that exhausts the
     * limit resets it to 0.
     */
    public int timeoutRetryCount = 0;

    /**
     * 跳过检测阶段标记
     */
    public volatile boolean detectSkipped;

    /**
     * 结束标记
     */
    public volatile boolean finished;

    /**
     * 准备动作人脸图
     */
    public byte[] bestFaceBytes;

    /**
     * 用于回传结果图
     */
    public byte[] resultBytes;

    /**
     * 录制开始时间，用于计算大于1s认为录制结束，小于认为录制过程未结束
     */
    public long startTime;

    /**
     * Attack codes as strings with consecutive duplicates collapsed; cleared whenever
     * startNextAction begins an action and after notifyDetectFail, and joined after the "|" in
     * failure messages.
     */
    public ArrayList<String> attackHistory = new ArrayList<>();

    /**
     * One CwLiveCode entry plus a trailing comma per started action; restartActionDetect replaces
     * it, and the trailing comma is trimmed before it is reported.
     */
    public StringBuffer actionHistory = new StringBuffer("");

    /**
     * 结束检测时需关闭页面的失败码集合
     */
    public static final List<Integer> FAIL_CODES = new ArrayList<>();

    static {
        // finishWithResult calls finishPage when a result-page finish carries one of these codes;
        // contains() compares boxed Integers with equals, so value matching works.
        FAIL_CODES.add(739);
        FAIL_CODES.add(714);
        FAIL_CODES.add(709);
        FAIL_CODES.add(717);
        FAIL_CODES.add(715);
        FAIL_CODES.add(716);
        FAIL_CODES.add(710);
    }

    /**
     * 闪光颜色集合
     */
    public int[] maskColors = new int[]{
            Color.parseColor("#EAFE34"),
            Color.parseColor("#3A29E3"),
            Color.parseColor("#EF0B0A"),
            Color.parseColor("#01FCE6"),
            Color.parseColor("#35DF17"),
            Color.parseColor("#FFFFFF")
    };

    /**
     * Parallel to maskColors and maskDrawables by index, and each triple matches the hex colour at
     * the same position; shuffleColors pairs the three arrays by index, so they must keep the same
     * order and length.
     */
    public int[][] maskRgbValues = new int[][]{
            {234, 254, 52},
            {58, 41, 227},
            {239, 11, 10},
            {1, 252, 230},
            {53, 223, 23},
            {255, 255, 255}
    };

    /**
     * Third parallel array read by shuffleColors; entry i belongs with maskColors[i] and
     * maskRgbValues[i].
     */
    public int[] maskDrawables = new int[]{
            R.drawable.cw_live_round_mask_yellow,
            R.drawable.cw_live_round_mask_blue,
            R.drawable.cw_live_round_mask_red,
            R.drawable.cw_live_round_mask_lightblue,
            R.drawable.cw_live_round_mask_lightgreen,
            R.drawable.cw_live_round_mask_white,
    };

    /**
     * 闪光活体动作背景容器
     */
    public View backgroundView = null;

    /**
     * 当前闪光颜色索引
     */
    public volatile int flashCount;
    /**
     * After shuffleColors, entry 0 is always the black default and the others are the shuffled
     * mask colours; flashCount indexes it in onPreviewFrame and setBackgroundByIndex.
     */
    public volatile List<ColorInfo> colorInfos;

    /**
     * Starts at 0x0, so the first onCameraOpened sees a different size and calls
     * adjustPreviewView.
     */
    public Size previewSize = new Size(0, 0);
    /**
     * Final instance returned by getPreviewRect; nothing in this class writes to it.
     */
    public final Rect previewRect = new Rect();

    /**
     * 视频录制控件
     */
    public CwVideoRecordView videoRecordView;

    /**
     * 主线程操作Handler
     */
    public final MainHandler handler = new MainHandler(new Handler.Callback() {
        // Every queued message lands here on the handler's thread; returning false lets the
        // handler's own handleMessage run as well, per Handler.Callback.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_DOWN_2000:
                    updateTipsView(msg.arg1, msg.arg2);
                    break;
                case MSG_START_TIPS_2005:
                    startTipsVoice(msg.arg1);
                    break;
                case MSG_CHANGE_STEP_2004:
                    updateStepView(msg.arg1);
                    break;
                // Self-rescheduling tick where arg1 holds the seconds left. With countDownTime 3
                // the bar shows 3, 2 and 1 one second apart, and the message carrying 0 arrives
                // after 3 seconds and takes the timeout branch; stopCountDown breaks the chain by
                // removing the pending tick.
                case MSG_COUNT_DOWN_TIME_2003:
                    if (msg.arg1 > 0) {
                        updateProgressBar(msg.arg1);
                        // Decrements this message's field only so the next tick can be built from
                        // it; the posted copy carries its own arg1.
                        msg.arg1--;
                        Message countDown = handler.obtainMessage(MSG_COUNT_DOWN_TIME_2003, msg.arg1, 0);
                        handler.sendMessageDelayed(countDown, 1000);
                    } else {
                        updateProgressBar(msg.arg1);
                        // On timeout the flash sequence is reset to the black default and pending
                        // flash retries are dropped before the result is decided.
                        setBackgroundByIndex(0);
                        flashCount = 0;
                        handler.removeMessages(MSG_FRONT_FLASH_2011);

                        // Example with a retry limit of 2 and one action group: the first and
                        // second expiries stay below the limit, so detection is not forced to end.
                        // The third expiry forces the end with 745, and the counter resets. With a
                        // limit of 0, the first expiry forces the end but keeps 703 because the
                        // counter is still 0.
                        boolean retryExhausted = true;
                        int retryCode = 703;

                        // 对于前端倒计时超时，可重试判读
                        if (config.getTimeOutRetryCount() != -1 && config.getActionGroupCount() == 1) {
                            if (timeoutRetryCount >= config.getTimeOutRetryCount()) {
                                // 倒计时超过次数，结束检测
                                if (timeoutRetryCount != 0) {
                                    retryCode = 745;
                                }
                            } else {
                                retryExhausted = false;
                            }
                            // Incremented even on the exhausting expiry; the reset just below
                            // undoes that in the same pass.
                            timeoutRetryCount++;
                        } else {
                            retryExhausted = false;
                        }
                        if (retryExhausted) {
                            timeoutRetryCount = 0;
                        }
                        finishDetect(retryExhausted, retryCode);
                    }
                    break;
                case MSG_COUNT_DOWN_TIME_MAX_2006:
                    setMaxProgress(msg.arg1);
                    break;
                case MSG_DISMISS_PROGRESS_2007:
                    hideCountDown(msg.arg1);
                    break;
                // Posted by checkRuntimeEnvironment when unsafe environments are intercepted; the
                // forced 709 finish then also closes the page inside finishWithResult.
                case MSG_DEBUG_UNSAFE_CONTINUE_2009:
                    Toast.makeText(getContext(), getString(R.string.cw_live_unsafe_environment), Toast.LENGTH_SHORT).show();
                    finishDetect(true, 709);
                    break;
                case MSG_UNIVERSION_2008:
                    onInitFailed(msg.arg1);
                    break;
                // Posted with a 1200 ms delay by onBackPressed (705) and onCancelPressed (712)
                // when recording began less than a second earlier. 712 closes the page and reports
                // a cancel through Builder's global config, while other codes go through
                // finishDetect without forcing.
                case MSG_DETECT_ATTACK_2010:
                    if (msg.arg1 == 712) {
                        finishPage();
                        if (Builder.getLiveConfig().getFrontDetectCallback() != null) {
                            Builder.getLiveConfig().getFrontDetectCallback().onLivenessCancel(712);
                        }
                    } else {
                        finishDetect(false, msg.arg1);
                    }
                    break;
                // Retry loop driven by startFlashLive every 200 ms while a non-default flash
                // colour is up; 512 is the action restartActionDetect appends when a flash type is
                // set.
                case MSG_FRONT_FLASH_2011:
                    engine.handleAction(512);
                    break;
                // Polls every 50 ms until the recorder reports it is finished, then stops it;
                // checkRecordEnd starts this loop.
                case MSG_UPDATE_RECORD_2012:
                    if (videoRecordView != null && videoRecordView.isRecordFinished()) {
                        videoRecordView.stopRecording();
                    } else {
                        Message recordMsg = handler.obtainMessage(MSG_UPDATE_RECORD_2012);
                        handler.sendMessageDelayed(recordMsg, 50);
                    }
                    break;
                // Polls every 30 ms until the worker in onCreateView has set sessionCode to 0.
                // Removing first keeps at most one poll queued, and a non-zero code keeps this
                // polling until onPause clears the queue.
                case MSG_OPEN_DETECT_2013:
                    if (sessionCode == 0) {
                        handler.removeMessages(MSG_OPEN_DETECT_2013);
                        restartActionDetect();
                    } else {
                        handler.removeMessages(MSG_OPEN_DETECT_2013);
                        handler.sendEmptyMessageDelayed(MSG_OPEN_DETECT_2013, 30);
                    }
                    break;
                case MSG_ALL_ACTIONS_FINISH_2014:
                    onActionsComplete();
                    break;
                // Drops any other queued start for the same what, so only this action's detection
                // begins now.
                case MSG_START_NEXT_ACTION_DETECT_2001:
                    handler.removeMessages(MSG_START_NEXT_ACTION_DETECT_2001);
                    LoggerUtil.debug("CwBaseLiveFragment.startNextActionDetect：开始检测下一个动作：" + msg.arg1);
                    engine.handleAction(msg.arg1);
                    break;
                case MSG_DETECT_HACK_2002:
                    showHackDialog();
                    break;
                default:
                    handleOtherMessage(msg);
                    break;
            }
            return false;
        }
    });

    public int lastTipsCode;
    public long lastTipsTime;
    public CwCameraView cameraView;

    /**
     * Added to cameraView in openCamera and removed in closeCamera, so frames are only handled
     * between onResume and onPause.
     */
    public CwCameraView.Callback cameraCallback = new CwCameraView.Callback() {

        @Override
        public void onCameraClosed(CwCameraView cameraView) {
            // Any recording still running must be drained once the camera closes.
            super.onCameraClosed(cameraView);
            checkRecordEnd();
        }

        @Override
        public void onPreviewFrame(CwCameraView cameraView, byte[] data, int width, int height, int format, int rotation, int mirror) {
            super.onPreviewFrame(cameraView, data, width, height, format, rotation, mirror);

            // 跳过检测阶段
            if (detectSkipped) {
                return;
            }

            // For facing 0, rotation and mirror are overridden on two specific device models
            // before the frame reaches the engine.
            if (cameraView.getFacing() == 0) {
                // 指定机型下修正旋转角度
                if (cameraView.getDisplayOrientation() != 0 && "CMR-AL09".equals(DeviceUtil.getModel())) {
                    rotation = 0;
                }
                // 指定机型下修正镜像
                if (cameraView.getDisplayOrientation() == 270 && DeviceUtil.isModelA5101()) {
                    mirror = 1;
                }
            }

            try {
                // Sends the RGB of the colour currently shown, index flashCount, with each frame.
                // Any exception here, for example a missing colour entry, is logged and that frame
                // is skipped.
                int[] faceColors = colorInfos.get(flashCount).getRgbColor();

                if (config.isPushFrame()) {
                    engine.processFrame(data, width, height, format, rotation, mirror, faceColors[0], faceColors[1], faceColors[2]);
                }

            } catch (Exception e) {
                LoggerUtil.error("CwBaseLiveFragment.onPreviewFrame:" + e.getMessage());
            }
        }

        @Override
        public void onPixelsReady(byte[] data, int[] pixels, int width, int height) {
            // Each captured frame is paired with the action at position frameList.size(), so the
            // nth capture belongs to the nth action; frameList must be shorter than actionList
            // here, or get throws.
            super.onPixelsReady(data, pixels, width, height);
            ActionFrame info = new ActionFrame();
            info.format = new CwImageFormat(1);
            // On single-camera devices of two specific models the mirror flag is forced to 0;
            // elsewhere facing 1 gives 0 and any other facing gives 1.
            if (Camera.getNumberOfCameras() == 1 &&
                    ("ATH-AL00".equals(DeviceUtil.getModel()) ||
                            "ATH-TL00H".equals(DeviceUtil.getModel()))) {
                info.mirror = new CwImageMirror(0);
            } else {
                info.mirror = new CwImageMirror(cameraView.getFacing() == 1 ? 0 : 1);
            }
            info.angle = new CwImageAngle(0);
            info.width = width;
            info.height = height;
            info.data = data;
            info.length = data.length;
            info.stride = 0;
            info.action = actionList.get(frameList.size());
            // Keeps only the last six digits of the millisecond clock, so for example
            // 1700000123456 becomes 123456.
            info.timestamp = System.currentTimeMillis() % 1000000L;
            LoggerUtil.info(String.format(Locale.CHINA, "CwBaseLiveFragment.onActionFinish onCameraCapture,mirror = %d,angle = %d,action=%d",
                    info.mirror.getValue(), info.angle.getValue(), info.action));

            // Action 1 supplies the best-face image; encodeBitmap returns null here, so
            // bestFaceBytes stays null unless an override returns bytes.
            if (info.action == 1) {
                bestFaceBytes = encodeBitmap(ImgUtil.rgbBytesToBitmap(data, width, height));
            }

            // The frame is recorded before the picture rules below, so an early return there never
            // changes the frame count that checkImageResult waits on.
            frameList.add(info);

            //保存动作图片
            if (config.isReturnActionPic() || VersionUtil.isImageEncryptMode()) {
                // In image-encrypt mode action 1 is never stored, only the first other action is
                // kept, and action 512 is always stored. In plain mode every action is stored, and
                // a repeated action overwrites its earlier picture.
                if (VersionUtil.isImageEncryptMode() && actionPictures.size() > 0 && currentAction != 512) {
                    return;
                } else if (VersionUtil.isImageEncryptMode() && currentAction == 1) {
                    return;
                }
                // JPEG at quality 50, keyed by currentAction; the LinkedHashMap keeps insertion
                // order, which showLiveResult relies on when it joins the pictures.
                byte[] compressBmp = ImgUtil.compressRgbBytes(data, width, height, Bitmap.CompressFormat.JPEG, 50);
                actionPictures.put(currentAction, compressBmp);
            }
        }

        @Override
        public void onCameraOpened(CwCameraView cameraView) {
            super.onCameraOpened(cameraView);
            // Once a result has been delivered, reopening the camera does not restart detection.
            if (finished) {
                return;
            }
            if (!CwBaseLiveFragment.this.previewSize.equals(cameraView.getResolutionSize())) {
                CwBaseLiveFragment.this.previewSize = cameraView.getResolutionSize();
                adjustPreviewView(CwBaseLiveFragment.this.previewSize, UiUtil.getScreenSize(getContext()), getResources().getConfiguration().orientation);
            }
            // In detect-after-animation mode this callback does not start detection polling.
            if (!config.isLiveDetectAfterAnim()) {
                handler.sendEmptyMessage(MSG_OPEN_DETECT_2013);
            }
        }
    };

    /**
     * 活体结果广播
     */
    public class LiveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int liveResult = intent.getIntExtra("resultCode", 2);
            LoggerUtil.debug("CwBaseLiveFragment.onReceive 接收到广播结果：  " + liveResult);
            if (resultPageShown) {
                return;
            }
            if (liveResult == 1) {
                startResultPage(618);
            } else if (liveResult == 2) {
                startResultPage(706);
            } else if (liveResult == 3) {
                stopActionDetect();
            } else if (liveResult == 4) {
                restartActionDetect();
            } else {
                startResultPage(liveResult);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so results are received for the whole time
        // the fragment is attached.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.broadcast.live");
        broadcastReceiver = new LiveBroadcastReceiver();
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // cameraView must already exist here; the preview is relaid out for the new screen size
        // and orientation.
        previewSize = cameraView.getResolutionSize();
        adjustPreviewView(previewSize, UiUtil.getScreenSize(getContext()), getResources().getConfiguration().orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Colours are shuffled before the camera can deliver frames, so colorInfos is non-null
        // when onPreviewFrame first reads it.
        shuffleColors();
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; on failure the init-failure message is delayed by 1500
                // ms when a video recorder exists, and is immediate otherwise.
                sessionCode = engine.getLayoutResId();
                if (sessionCode != 0) {
                    Message msg = CwBaseLiveFragment.this.handler.obtainMessage(MSG_UNIVERSION_2008, sessionCode, 0);
                    handler.sendMessageDelayed(msg, null != videoRecordView ? 1500 : 0);
                } else {
                    // A failing platform check also posts its own init-failure message with 739
                    // before detection stops and the page closes.
                    if (checkPlatformAuth() != 0) {
                        stopActionDetect();
                        finishPage();
                        return;
                    }
                    // onPrepareView and checkRuntimeEnvironment both run on this worker thread,
                    // not on the main thread.
                    onPrepareView();
                    checkRuntimeEnvironment();
                }
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissHackDialog();

        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread after the view is gone; the encoder is released right
                // after on the calling thread.
                engine.start();
            }
        });

        if (videoRecordView != null) {
            videoRecordView.releaseEncoder();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (localBroadcastManager != null && broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears every pending message, which includes countdown ticks, polls and queued
        // detections, before detection state is torn down.
        handler.removeCallbacksAndMessages(null);
        engine.start2();
        stopCountDown();
        stopTipsVoice();
        // startNextAction post-increments actionIndex, so stepping back by one points it again at
        // the action that was in progress; for example 2 becomes 1.
        if (actionIndex > 0) {
            actionIndex--;
        }
        stopPreviewAnim();
        closeCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with closeCamera in onPause.
        openCamera();
    }

    /**
     * 打开相机预览
     */
    public final void openCamera() {
        // Without the camera permission nothing opens and no callback is registered.
        if (PermissionUtil.hasPermissions(getContext(), "android.permission.CAMERA")) {
            LoggerUtil.debug("CwBaseLiveFragment.openCamera：打开相机");
            // Detection is held back and the flash sequence returns to the black default, posted
            // so the background changes on the main thread.
            if (config.isLiveDetectAfterAnim()) {
                detectSkipped = true;
                shuffleColors();
                handler.removeMessages(MSG_FRONT_FLASH_2011);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setBackgroundByIndex(0);
                        flashCount = 0;
                    }
                });
            }
            // The callback is added before startPreview so that onCameraOpened and the first
            // frames reach it.
            cameraView.addCallback(cameraCallback);
            cameraView.startPreview();
            //播放预览动画
            startPreviewAnim();
        }
    }

    /**
     * 选择本次活体随机图片颜色
     */
    public final void shuffleColors() {

        // Reuses the list when present; each call builds a fresh random order.
        if (colorInfos == null) {
            colorInfos = new ArrayList<>(12);
        }
        colorInfos.clear();

        // 随机排列颜色
        for (int i = 0; i < Math.min(maskColors.length, 12); i++) {
            ColorInfo colorInfo = new ColorInfo(maskColors[i], maskRgbValues[i], maskDrawables[i]);
            colorInfos.add(colorInfo);
        }
        Collections.shuffle(colorInfos);

        // 第一个默认为黑色
        colorInfos.add(0, createDefaultColor());
    }

    public ColorInfo createDefaultColor() {
        return new ColorInfo(Color.parseColor("#000000"), new int[]{0, 0, 0}, R.drawable.cw_live_round_mask_black);
    }

    /**
     * 重新获取动作
     */
    public final void restartActionDetect() {
        // With a valid session the platform check runs once here and again just below; any failing
        // call posts its own init-failure message.
        if (sessionCode == 0) {
            // 重新进行激活检查
            if (checkPlatformAuth() != 0) {
                stopActionDetect();
            }
        }
        // 重新做激活鉴权
        if (checkPlatformAuth() != 0) {
            return;
        }
        // Order matters: camera rendering and recording start, then colours, pictures, frames and
        // flash state are reset before a new action list is drawn.
        resumeCamera();
        startRecording();

        shuffleColors();
        LoggerUtil.debug("CwBaseLiveFragment.restartActionDetect：重置活体检测：");
        actionPictures.clear();
        frameList.clear();

        handler.removeMessages(MSG_FRONT_FLASH_2011);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setBackgroundByIndex(0);
                flashCount = 0;
            }
        });

        bestFaceBytes = null;
        resultBytes = null;
        engine.start2();
        // The list from config is extended in place with 512 when a flash type is set, so it must
        // be mutable.
        actionList = config.getRandomActionList();
        if (config.getFlashType() != 0) {
            actionList.add(512);
        }
        Builder.clearPendingData();

        actionIndex = 0;
        actionHistory = new StringBuffer("");
        // Passed as the detect delay while step and tips start at once; if the first action is 1,
        // startNextAction replaces this delay.
        int cdDelay = config.isPlaySound() ? 1300 : 200;
        startNextAction(0, cdDelay);
    }

    /**
     * 重置相机
     */
    public final void resumeCamera() {
        // Only calls cameraView.stopRendering; showFaceFrame calls startRendering when screen
        // checking is on.
        if (getContext() != null && PermissionUtil.hasPermissions(getContext(), "android.permission.CAMERA")) {
            if (cameraView == null) {
                return;
            }
            LoggerUtil.debug("CwBaseLiveFragment.resumeCamera：恢复相机预览");
            cameraView.stopRendering();
        }
    }

    /**
     * 停止动作检测
     */
    public void stopActionDetect() {
        LoggerUtil.debug("CwBaseLiveFragment.restartActionDetect：停止活体检测：");
        // Shared teardown used by the broadcast receiver, the auth checks and onCreateView: it
        // calls engine.start2 and stops the countdown and tips.
        engine.start2();
        stopCountDown();
        stopTipsVoice();
    }

    /**
     * 停止录制
     */
    public void checkRecordEnd() {
        // Returns when there is no recorder or it is not recording; otherwise it stops now or
        // polls every 50 ms through MSG_UPDATE_RECORD_2012.
        if (videoRecordView == null || !videoRecordView.isRecording()) {
            return;
        }
        if (videoRecordView.isRecordFinished()) {
            videoRecordView.stopRecording();
        } else {
            Message msg = handler.obtainMessage(MSG_UPDATE_RECORD_2012);
            handler.sendMessageDelayed(msg, 50);
        }
    }

    /**
     * 关闭相机预览
     */
    public final void closeCamera() {
        if (PermissionUtil.hasPermissions(getContext(), "android.permission.CAMERA")) {
            LoggerUtil.debug("CwBaseLiveFragment.closeCamera：关闭相机");
            // The callback is removed after stopPreview, so frames still arriving while the
            // preview stops are handled as usual.
            cameraView.stopPreview();
            cameraView.removeCallback(cameraCallback);
        }
    }

    /**
     * 开始下一个动作
     *
     * @param cdDelay    倒计时与提示延迟
     * @param startDelay 开始检测延迟
     */
    public final void startNextAction(int cdDelay, int startDelay) {
        //所有动作已执行完毕时返回
        if (actionList.size() == actionIndex) {
            // Returns quietly once every action has been started; actionIndex equals the list size
            // at that point.
            return;
        }
        // Resetting to -1 lets the first tip for the new action pass the same-code filter in
        // showProgress.
        lastTipsCode = -1;
        // Post-increment: after this, actionIndex points one past the action now starting, which
        // getCurrentActionCode relies on.
        final int action = actionList.get(actionIndex++);

        //统计动作
        actionHistory.append(CwLiveCode.getCode(action)).append(",");
        attackHistory.clear();

        //更新当前动作提示
        Message msg = handler.obtainMessage(MSG_CHANGE_STEP_2004, action, 0);
        // The step view uses the cdDelay passed in, sent before the action-1 branch below sets
        // cdDelay to 0.
        handler.sendMessageDelayed(msg, cdDelay);

        //准备动作使用准备阶段超时时间
        int countDownTime;
        // Example from restartActionDetect with sound on: startNextAction(0, 1300) with action 1
        // shows the step, countdown and tips at 0 ms and starts detection at 1500 ms, using the
        // preparation timeout.
        if (action == 1) {
            countDownTime = config.getPrepareStageTimeout();
            startDelay = config.isPlaySound() ? 1500 : 1000;
            cdDelay = 0;
        } else {
            // Posted immediately whenever a non-preparation action begins, so onActionsComplete
            // can run once per such action.
            handler.obtainMessage(MSG_ALL_ACTIONS_FINISH_2014).sendToTarget();
            countDownTime = config.getActionStageTimeout();
        }
        //开始倒计时
        startCountDown(cdDelay, countDownTime);
        //播放提示音
        msg = handler.obtainMessage(MSG_START_TIPS_2005, action, 0);
        handler.sendMessageDelayed(msg, cdDelay);
        //检测当前动作
        msg = handler.obtainMessage(MSG_START_NEXT_ACTION_DETECT_2001, action, 0);
        handler.sendMessageDelayed(msg, startDelay);
    }

    /**
     * 倒计时开始
     */
    public final void startCountDown(int cdDelay, int countDownTime) {
        // Clearing first keeps at most one tick chain alive.
        stopCountDown();
        LoggerUtil.debug("CwBaseLiveFragment.startCountDown：开始倒计时，倒计时时间：" + countDownTime);
        // A timeout of zero or less hides the countdown (arg 4), and no tick chain starts, so no
        // timeout can fire for this action.
        if (countDownTime <= 0) {
            LoggerUtil.debug("CwBaseLiveFragment.startCountDown：倒计时时间<=0，隐藏倒计时控件：");
            Message msg = handler.obtainMessage(MSG_DISMISS_PROGRESS_2007, 4, 0);
            handler.sendMessageDelayed(msg, cdDelay);
            return;
        }
        // Show, set maximum and first tick share one delay, so the handler delivers them in the
        // order sent.
        Message msg = handler.obtainMessage(MSG_DISMISS_PROGRESS_2007, 0, 0);
        handler.sendMessageDelayed(msg, cdDelay);

        msg = handler.obtainMessage(MSG_COUNT_DOWN_TIME_MAX_2006, countDownTime, 0);
        handler.sendMessageDelayed(msg, cdDelay);

        msg = handler.obtainMessage(MSG_COUNT_DOWN_TIME_2003, countDownTime, 0);
        handler.sendMessageDelayed(msg, cdDelay);
    }

    /**
     * 停止倒计时
     */
    public final void stopCountDown() {
        LoggerUtil.debug("CwBaseLiveFragment.stopCountDown：停止倒计时");
        // Only the tick chain is removed; show or maximum messages already queued still arrive.
        handler.removeMessages(MSG_COUNT_DOWN_TIME_2003);
    }

    /**
     * 停止提示音播放
     */
    public void stopTipsVoice() {
        // Only logs here; onPause, stopActionDetect and showFaceFrame call it.
        LoggerUtil.debug("CwBaseLiveFragment.stopTipsVoice 停止提示音：");
    }

    /**
     * 停止预览动画
     */
    public void stopPreviewAnim() {
        // Only logs here; onPause calls it before the camera closes.
        LoggerUtil.debug("CwBaseLiveFragment.stopPreviewAnim 停止预览动画");
    }

    public void dismissHackDialog() {
        // Only logs here; onDestroyView calls it.
        LoggerUtil.debug("CwBaseLiveFragment.dismissHackDialog 隐藏后端Hack loading框 ");
    }

    /**
     * 其他消息处理
     */
    public void handleOtherMessage(Message msg) {
    }

    /**
     * 更新预览控件大小
     */
    public void adjustPreviewView(Size size, Point screenSize, int orientation) {
        // Only logs here; it is called when the camera resolution changes on open and on every
        // configuration change.
        LoggerUtil.debug("CwBaseLiveFragment.adjustPreviewView 更新预览控件大小");
    }

    /**
     * Stops the engine and, outside image-encrypt mode, hides the countdown. In timeout-notify
     * mode a 703 first goes to notifyProgressReset. It finishes when forced or when canRetry
     * allows, and canRetry always returns true here, so every call finishes unless that method is
     * overridden.
     */
    public final void finishDetect(boolean forceFinish, int errorCode) {
        engine.start2();

        if (!VersionUtil.isImageEncryptMode()) {
            handler.obtainMessage(MSG_DISMISS_PROGRESS_2007, 4, 0).sendToTarget();
        }

        if (VersionUtil.isTimeoutNotifyMode() && errorCode == 703) {
            notifyProgressReset(errorCode, getCurrentActionCode());
        }
        if (forceFinish || canRetry(errorCode, getCurrentActionCode())) {
            finishWithResult(true, false, false, errorCode, null);
        }
    }

    public void finishWithHackResult(boolean isResultPage, boolean isHackSuccess, int errorCode, LiveInfo liveInfo) {
        // Marks the result as coming from the final hack check, which leaves action and attack
        // history out of the failure message.
        finishWithResult(isResultPage, true, isHackSuccess, errorCode, liveInfo);
    }

    public final void finishWithResult(boolean isResultPage, boolean isFinalHack, boolean isHackSuccess, int errorCode, LiveInfo liveInfo) {

        // One-shot guard: only the first result reaches the callback and later calls return at
        // once.
        if (finished) {
            return;
        }
        finished = true;

        if (liveInfo != null) {
            // Kept for getResultBytes.
            resultBytes = liveInfo.getImage();
        }

        ErrorInfo errorInfo = null;
        if (null != videoRecordView) {
            byte[] videoBytes = videoRecordView.getBytesVideo();
            // 618 puts the video into liveInfo, so that code requires a non-null liveInfo;
            // showLiveResult is the only caller that passes one.
            if (errorCode == 618) {
                liveInfo.setVideo(videoBytes);
            } else {
                errorInfo = new ErrorInfo(errorCode);
                errorInfo.setData(videoBytes);
            }
            videoRecordView.resetRecord();
        }

        if (config.getFrontDetectCallback() != null) {
            // 618 goes to onLivenessSuccess and every other code goes to onLivenessFail.
            if (errorCode == 618) {
                try {
                    liveInfo.setVoice(bestFaceBytes);
                } catch (Exception e) {
                    LoggerUtil.error("CwBaseLiveFragment 生成准备阶段截图出错：" + e.getMessage());
                }
                liveInfo.setExtra(joinActionCodes(actionList));
                // Without the return-best-face option, image, audio, snapshot and token are
                // removed before the success callback.
                if (!config.isReturnBestFace()) {
                    liveInfo.setImage((byte[]) null);
                    liveInfo.setAudio((byte[]) null);
                    liveInfo.setSnapshot(null);
                    liveInfo.setToken("");
                }
                config.getFrontDetectCallback().onLivenessSuccess(liveInfo);
            } else {
                if (errorInfo == null) {
                    errorInfo = new ErrorInfo(errorCode);
                }
                String requestId = "";
                if (liveInfo != null) {
                    requestId = liveInfo.getRequestId();
                } else {
                    // With no liveInfo, the source string comes from engine.getErrorMessage for
                    // the code.
                    requestId = engine.getErrorMessage(errorCode);
                }

                // Encrypt type 8 protects the source string; any other type sends it unchanged.
                boolean isSm = config.getEncryptType() == 8;
                if (isSm) {
                    try {
                        String workKey = "";
                        String encResult = requestId;
                        String encWorkKey = "";
                        String sm3Result = "";
                        String publicKey = config.getPublicKey();

                        if (!TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(requestId)) {
                            // Sixteen hex characters from a random UUID give a 16-byte ASCII key,
                            // the key size SM4 uses.
                            workKey = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);

                            // 加密动作序列
                            encResult = Sm4Cipher.encryptHex(Hex.toHexString(workKey.getBytes()), requestId);

                            // 加密工作密钥
                            encWorkKey = Sm2Cipher.encryptToHex(publicKey, workKey.getBytes());

                            // 生成MAC
                            StringBuffer strRet = new StringBuffer(encResult);
                            strRet.append(workKey);
                            byte[] sm3results = Sm3Hash.hash(strRet.toString().getBytes());
                            sm3Result = Hex.toHexString(sm3results);

                            LoggerUtil.error("---encResult:", encResult);
                            LoggerUtil.error("---encWorkKey:", encWorkKey);
                            LoggerUtil.error("---sm3Result:", sm3Result);
                        }

                        // An exception in the block above skips these setters, so errorInfo then
                        // keeps only its code and any video data.
                        errorInfo.setDetail(encWorkKey);
                        errorInfo.setExtra(sm3Result);
                        errorInfo.setPublicKeyIndex(config.getPublicKeyIndex());
                        errorInfo.setSource(encResult);
                    } catch (Exception e) {
                    }
                } else {
                    errorInfo.setSource(requestId);
                }
                // Example: actions "a,b," and attacks [736, 704] give the message "a,b|736,704";
                // with no attacks it is "a,b|".
                if (!isFinalHack) {
                    String attacks = "";
                    if (attackHistory != null && attackHistory.size() > 0) {
                        for (String code : attackHistory) {
                            attacks += code + ",";
                        }
                        if (attacks.endsWith(",")) {
                            attacks = attacks.substring(0, attacks.length() - 1);
                        }

                    }
                    String actions = actionHistory.toString();
                    if (actions.endsWith(",")) {
                        actions = actions.substring(0, actions.length() - 1);
                    }
                    errorInfo.setMessage(actions + "|" + attacks);
                    errorInfo.setToken(joinActionCodes(actionList));
                }
                config.getFrontDetectCallback().onLivenessFail(errorInfo);
            }
        }

        // 禁止在不安全环境检测
        if (config.isCheckRuntimeEnvironment()
                && config.isInterceptUnsafeRuntimeEnvironment()
                && errorCode == 709) {
            finishPage();
        }
        if (isResultPage && FAIL_CODES.contains(errorCode)) {
            finishPage();
        }
    }

    /**
     * 回调检测失败
     */
    public void notifyDetectFail(int errorCode, int actionCode) {
        // Same message and token layout as finishWithResult, but never encrypted and not guarded
        // by finished; attackHistory is cleared afterwards.
        if (config.getFrontDetectCallback() != null) {
            ErrorInfo errorInfo = new ErrorInfo(errorCode);
            String attacks = "";
            if (attackHistory != null && attackHistory.size() > 0) {
                for (String code : attackHistory) {
                    attacks += code + ",";
                }
                if (attacks.endsWith(",")) {
                    attacks = attacks.substring(0, attacks.length() - 1);
                }
            }
            String actions = actionHistory.toString();
            if (actions.endsWith(",")) {
                actions = actions.substring(0, actions.length() - 1);
            }
            errorInfo.setMessage(actions + "|" + attacks);
            errorInfo.setToken(joinActionCodes(actionList));
            if (videoRecordView != null) {
                errorInfo.setData(videoRecordView.getBytesVideo());
                videoRecordView.resetRecord();
            }
            errorInfo.setSource(engine.getErrorMessage(errorCode));
            config.getFrontDetectCallback().onLivenessFail(errorInfo);
            attackHistory.clear();
        }
    }

    /**
     * Example: two actions with codes "x" and "y" give "x,y"; a null or empty list gives "".
     */
    public final String joinActionCodes(List<Integer> actionList) {
        String gestureM = "";
        if (actionList == null || actionList.size() == 0) {
            return gestureM;
        }
        for (Integer action : actionList) {
            gestureM += CwLiveCode.getCode(action) + ",";
        }
        if (gestureM.endsWith(",")) {
            gestureM = gestureM.substring(0, gestureM.length() - 1);
        }
        return gestureM;
    }

    @Override
    public Rect getPreviewRect() {
        // Same instance on every call.
        return previewRect;
    }

    /**
     * 获取准备动作定格图片
     */
    public byte[] encodeBitmap(Bitmap bitmap) {
        // Returns null here, so onPixelsReady stores no best-face image unless this is overridden.
        return null;
    }

    /**
     * 获取回传结果图
     */
    public final byte[] getResultBytes() {
        // Set in finishWithResult from the image in liveInfo, and cleared by restartActionDetect.
        return resultBytes;
    }

    /**
     * 更新提示内容
     *
     * @param info   提示码
     * @param antion 动作类型
     */
    public void updateTipsView(int info, int antion) {
        // Only logs here; it runs on the handler's thread through MSG_COUNT_DOWN_2000.
        LoggerUtil.debug(String.format(Locale.CHINA, "CwBaseLiveFragment.updateTipsView：更新提示信息（info = %d,antion = %d）", info, antion));
    }

    /**
     * 活体检测提示
     *
     * @param tipsCode 提示码
     * @param action   动作类型
     */
    @Override
    public final void showProgress(int tipsCode, int action) {
        // A tip passes only if its code differs from the last one shown and at least 1000 ms have
        // passed. Example: tip 5 at 0 ms shows, tip 6 at 400 ms is dropped, tip 5 at 1500 ms is
        // dropped as a repeat, and tip 6 at 1500 ms shows.
        if (lastTipsCode != tipsCode && System.currentTimeMillis() - lastTipsTime >= 1000) {
            LoggerUtil.debug(String.format(Locale.CHINA, "CwBaseLiveFragment.onSwitchTips：更新提示信息（info = %d,antion = %d）", tipsCode, action));
            int attackCode = mapErrorCode(tipsCode);
            // Tips that map to an attack code are recorded, unless they repeat the last entry.
            if (attackCode != -1) {
                if (attackHistory.size() > 0) {
                    if (!TextUtils.equals(String.valueOf(attackCode), attackHistory.get(attackHistory.size() - 1))) {
                        attackHistory.add(String.valueOf(attackCode));
                    }
                } else {
                    attackHistory.add(String.valueOf(attackCode));
                }
            }
            lastTipsCode = tipsCode;
            lastTipsTime = System.currentTimeMillis();
            // Posted so updateTipsView runs on the handler's thread.
            handler.obtainMessage(MSG_COUNT_DOWN_2000, tipsCode, action).sendToTarget();
        }
    }

    public void reportSpoofLevel(float spoofLevel) {
        // Forwards the value under the key "spooflevel".
        engine.setFloatParam("spooflevel", spoofLevel);
    }

    /**
     * 检测到攻击
     *
     * @param attackCode 攻击类型
     */
    @Override
    public final void showState(int attackCode) {
        LoggerUtil.debug("---CwBaseLiveFragment.onAttack：检测到攻击，攻击类型：" + attackCode);
        // When inconsistent actions do not interrupt, these six codes are recorded and shown as
        // tips and detection goes on. mapErrorCode returns them unchanged, so showProgress finds
        // them already last in the history and does not add them twice.
        if (!config.isActionInconsistentInterrupt()) {
            if (attackCode == 736 ||
                    attackCode == 748 ||
                    attackCode == 749 ||
                    attackCode == 737 ||
                    attackCode == 735 ||
                    attackCode == 704) {
                if (attackHistory.size() > 0) {
                    if (!TextUtils.equals(String.valueOf(attackCode), attackHistory.get(attackHistory.size() - 1))) {
                        attackHistory.add(String.valueOf(attackCode));
                    }
                } else {
                    attackHistory.add(String.valueOf(attackCode));
                }
                showProgress(attackCode, getCurrentActionCode());
                return;
            }
        }

        // Every other code, and these six when interruption is on, ends detection without forcing;
        // isAbortCode returns true here.
        if (isAbortCode(attackCode)) {
            stopCountDown();
            finishDetect(false, attackCode);
        }
    }

    /**
     * 攻击后是否中断检测
     */
    public boolean isAbortCode(int errorCode) {
        // Returns true here, so every attack that reaches this check ends detection.
        return true;
    }

    /**
     * 错误码映射
     *
     * @param info 提示码
     * @return 错误码，无对应时为-1
     */
    public final int mapErrorCode(int info) {
        // Anything above 20000 becomes 714, and values from 700 up pass through unchanged.
        if (info > 20000) {
            return 714;
        } else if (info >= 700) {
            return info;
        }
        if (info == 701) {
            return 701;
        }
        // Small tip codes map to fixed attack codes, with 10, 15 and 16 all giving 742; any other
        // value, such as 1 or 500, gives -1, which showProgress treats as not an attack.
        switch (info) {
            case 2:
                info = 723;
                break;
            case 3:
                info = 724;
                break;
            case 4:
                info = 732;
                break;
            case 5:
                info = 729;
                break;
            case 6:
                info = 741;
                break;
            case 7:
                info = 740;
                break;
            case 8:
                info = 731;
                break;
            case 9:
                info = 700;
                break;
            case 10:
            case 15:
            case 16:
                info = 742;
                break;
            case 21:
                info = 753;
                break;
            case 22:
                info = 752;
                break;
            case 23:
                info = 751;
                break;
            case 24:
                info = 750;
                break;
            default:
                info = -1;
        }
        return info;
    }

    /**
     * 动作检测通过
     *
     * @param action          动作类型
     * @param faceDetectFrame 检测帧
     */
    @Override
    public final void showFaceFrame(int action, FaceDetectFrame faceDetectFrame) {

        // onPixelsReady uses this value as the key for the saved action picture.
        this.currentAction = action;

        if (config.isCheckScreen()) {
            cameraView.startRendering();
        }

        if (callback != null) {
            callback.onStateChanged(action);
        }

        LoggerUtil.debug("CwBaseLiveFragment.onActionFinish：动作检测通过，当前动作：" + action);

        // The engine and the countdown stop before the next action is scheduled.
        engine.start2();
        stopCountDown();
        //播放提示音
        if (action != 1) {
            startTipsVoice(VOICE_TYPE_PASS);
        }

        // After the last action, nothing more is scheduled here.
        if (actionIndex >= actionList.size()) {
            return;
        }

        // In long-delay mode it is always 1000 ms to the next step and 1300 ms to detection.
        // Otherwise sound keeps those values, and without sound they drop to 200 and 500 ms.
        int startDelay = 1300;
        int nextDelay = 1000;
        if (!VersionUtil.isLongDelayMode()) {
            if (!config.isPlaySound()) {
                nextDelay = 200;
            }
            if (!config.isPlaySound()) {
                startDelay = 500;
            }
        }
        startNextAction(nextDelay, startDelay);
    }

    /**
     * 前端验证结束
     *
     * @param liveInfo 活体结果
     * @param result   前端防Hack验证结果
     */
    @Override
    public final void showLiveResult(LiveInfo liveInfo, boolean result) {

        LoggerUtil.debug("CwBaseLiveFragment.onFrontVerifyEnd：前端防Hack验证结果：" + result);

        // May block while checkImageResult waits for one captured frame per action.
        boolean imageCheck = checkImageResult();
        LoggerUtil.debug("CwBaseLiveFragment.onFrontVerifyEnd：imageCheck：" + imageCheck);

        int hackCode = 706;
        int resultCode;

        // With front hack checking, an image-check failure gives 719 ahead of a hack failure's
        // 706, and both passing gives 618. Without it, only the image check decides between 719
        // and 618.
        if (config.isFrontHack()) {
            if (!result || !imageCheck) {
                resultCode = !imageCheck ? 719 : 706;
            } else {
                resultCode = 618;
            }
        } else if (!imageCheck) {
            resultCode = 719;
        } else {
            resultCode = 618;
        }

        // The computed code is used only if liveInfo carries an image or a token; otherwise it
        // stays 706.
        if (liveInfo.getImage() != null || liveInfo.getToken() != null) {
            hackCode = resultCode;
        }

        // An empty request id overrides everything with 738.
        if (TextUtils.isEmpty(liveInfo.getRequestId())) {
            hackCode = 738;
            LoggerUtil.debug("CwBaseLiveFragment.onFrontVerifyEnd：onFrontVerifyEnd：" + liveInfo.getRequestId());
        } else {
            // In image-encrypt mode the stored pictures are Base64-joined with "|" in insertion
            // order, encrypted by the engine, and appended to the request id after a "|".
            if (VersionUtil.isImageEncryptMode() && !actionPictures.isEmpty()) {
                //回调协议加密
                String requestId = liveInfo.getRequestId();
                String str = "";
                Iterator<byte[]> iterator = actionPictures.values().iterator();
                while (iterator.hasNext()) {
                    str += Base64Util.encode(iterator.next()) + "|";
                }
                String pieces = str.endsWith("|") ? str.substring(0, str.length() - 1) : str;
                liveInfo.setRequestId(requestId + "|" + engine.encryptData(pieces, ""));
            }
        }

        // The picture map is attached only to a 618 outside image-encrypt mode.
        if (hackCode == 618 && !VersionUtil.isImageEncryptMode()) {
            liveInfo.setImageMap(actionPictures);
        }

        // Example: hack check passed, image check failed, image present, request id set gives
        // finishWithHackResult(true, false, 719, liveInfo); only a 618 skips the result-page flag.
        finishWithHackResult(hackCode != 618, result && imageCheck, hackCode, liveInfo);
    }

    /**
     * 更新进度条
     *
     * @param time 剩余时间
     */
    public void updateProgressBar(int time) {
        // Only logs here; it is called on each countdown tick with the seconds left, including 0.
        LoggerUtil.debug("CwBaseLiveFragment.updateProgressBar 更新倒计时：" + time);
    }

    /**
     * 更新动作提示信息
     *
     * @param code 动作码
     */
    public void updateStepView(int code) {
        // Only logs here; arg1 of MSG_CHANGE_STEP_2004 carries the action.
        LoggerUtil.debug("CwBaseLiveFragment.updateStepView 更新动作提示信息：" + code);
    }

    /**
     * 隐藏或显示倒计时
     *
     * @param time 控件可见性
     */
    public void hideCountDown(int time) {
        // Only logs here; receives 0 from startCountDown and 4 when the countdown is hidden.
        LoggerUtil.debug("CwBaseLiveFragment.dismissProgress 隐藏或显示倒计时控件：" + time);
    }

    /**
     * 设置最大倒计时
     *
     * @param time 最大倒计时
     */
    public void setMaxProgress(int time) {
        // Only logs here; the countdown length arrives through MSG_COUNT_DOWN_TIME_MAX_2006.
        LoggerUtil.debug("CwBaseLiveFragment.setMaxProgress 设置最大倒计时：");
    }

    /**
     * 前端验证开始
     */
    @Override
    public final void finishLive() {
        LoggerUtil.debug("CwBaseLiveFragment.onFrontVerifyStart：所有动作全部检测通过，开启前端验证");

        // The flash is reset to black and pending flash retries are dropped before the hack check
        // begins.
        handler.removeMessages(MSG_FRONT_FLASH_2011);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setBackgroundByIndex(0);
                flashCount = 0;
            }
        });

        engine.start2();
        stopCountDown();
        // 此处可显示防HACK loading弹框
        handler.sendEmptyMessageDelayed(MSG_DETECT_HACK_2002, 200);

    }

    /**
     * HACK弹框
     */
    public void showHackDialog() {
        // Only logs here; MSG_DETECT_HACK_2002 triggers it.
        LoggerUtil.debug("CwBaseLiveFragment.showHackDialog 显示后端Hack loading框 ");
    }

    /**
     * 播放动作提示音
     *
     * @param action 动作类型
     */
    public void startTipsVoice(int action) {
        // Only logs here; receives action codes, or VOICE_TYPE_PASS after a passed action.
        LoggerUtil.debug("CwBaseLiveFragment.startTipsVoice 播放提示音：" + action);
    }

    /**
     * 播放预览动画
     */
    public void startPreviewAnim() {
        // Only logs here; openCamera calls it after the preview starts.
        LoggerUtil.debug("CwBaseLiveFragment.startPreviewAnim 开始预览动画");
    }

    public final void startFlashLive() {
        engine.start2();
        // Advances to the next colour. With 7 colour entries, counts 1 to 6 show the shuffled
        // colours and 7 wraps back to 0, the black default.
        flashCount++;
        LoggerUtil.info("CwBaseLiveFragment.startFlashLive：开启光线检测：" + flashCount);
        if (flashCount > Math.min(maskColors.length, 12)) {
            flashCount = 0;
        }
        // Posted so the background changes on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setBackgroundByIndex(flashCount);
            }
        });
        // While a non-default colour is up, MSG_FRONT_FLASH_2011 runs engine.handleAction(512) 200
        // ms later; once it wraps to 0, pending retries are removed.
        if (!isPreviewReady()) {
            handler.sendEmptyMessageDelayed(MSG_FRONT_FLASH_2011, 200);
        } else {
            handler.removeMessages(MSG_FRONT_FLASH_2011);
        }

    }

    @Override
    public boolean isPreviewReady() {
        // True only while the black default at index 0 is shown.
        return flashCount == 0;
    }

    public void startRecording() {
        if (null != videoRecordView) {
            // The recorder is prepared only when it has no media object yet; audio follows the
            // config flag.
            if (!videoRecordView.hasMediaObject()) {
                videoRecordView.prepareRecord(config.isRecordAudio());
            }
            videoRecordView.startEncoding();
        }

        // Recorded even without a recorder; onBackPressed and onCancelPressed compare against it
        // to delay exits in the first second.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void showFrameAt(int type, FaceDetectFrame frameResult) {
        // Any frame type advances the flash sequence by one colour.
        startFlashLive();
    }

    public final int getCurrentActionCode() {
        if (actionList == null) {
            // With no list yet it reports action 1; otherwise it returns the last started action,
            // so index 3 reads element 2 and index 0 reads element 0.
            return 1;
        } else {
            return actionList.get(actionIndex == 0 ? actionIndex : actionIndex - 1);
        }
    }

    @Override
    public void showFaces(FaceInfo[] faces, int detectConfidnce) {
    }

    public boolean canRetry(int liveResultCode, int actionCode) {
        // Always true here, so finishDetect finishes on every code.
        return true;
    }

    /**
     * Empty here; finishDetect calls it for 703 in timeout-notify mode before deciding to finish.
     */
    public void notifyProgressReset(int liveResultCode, int actionCode) {
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Frame processing stops at once, even while the delayed exit is still pending.
        detectSkipped = true;
        // Within a second of startRecording with a recorder, the exit waits 1200 ms and arrives as
        // MSG_DETECT_ATTACK_2010 with 705.
        if (videoRecordView != null && System.currentTimeMillis() - startTime < 1000) {
            Message msg = handler.obtainMessage(MSG_DETECT_ATTACK_2010, 705, 0);
            handler.sendMessageDelayed(msg, 1200);
            return;
        }
        finishDetect(false, 705);
    }

    @Override
    public void onCancelPressed() {
        // Same first-second delay as back; otherwise the cancel is reported at once through
        // Builder's global config.
        if (videoRecordView != null && System.currentTimeMillis() - startTime < 1000) {
            Message msg = handler.obtainMessage(MSG_DETECT_ATTACK_2010, 712, 0);
            handler.sendMessageDelayed(msg, 1200);
        } else {
            super.onCancelPressed();
            if (Builder.getLiveConfig().getFrontDetectCallback() != null) {
                Builder.getLiveConfig().getFrontDetectCallback().onLivenessCancel(712);
            }
        }
    }

    /**
     * 运行环境校验
     */
    public final void checkRuntimeEnvironment() {
        // Runs on the worker thread from onCreateView; the root check also looks for BusyBox when
        // configured.
        if (config.isCheckRuntimeEnvironment() && RootUtil.isRooted(getActivity(), config.isCheckBusyBox())) {
            // 不安全运行环境提示
            if (config.isInterceptUnsafeRuntimeEnvironment()) {
                LoggerUtil.warn("当前设备环境不安全！暂时无法使用该功能！");
                // The unsafe-environment finish waits 1500 ms when a recorder exists and is
                // immediate otherwise.
                handler.sendEmptyMessageDelayed(MSG_DEBUG_UNSAFE_CONTINUE_2009, videoRecordView == null ? 0 : 1500);
                return;
            }
            if (config.getFrontDetectCallback() == null) {
                // Returning here also skips disableXposedHooks.
                return;
            }
            LoggerUtil.warn("当前设备环境不安全!");
            // Without interception, the failure is reported and detection carries on.
            config.getFrontDetectCallback().onLivenessFail(new ErrorInfo(709));
        }
        disableXposedHooks();
    }

    /**
     * SDK初始化失败处理
     *
     * @param errorCode 初始化结果码
     */
    public final void onInitFailed(int errorCode) {
        // Any code other than 718 and 739 is reported as 714; for example a session code of 5
        // becomes 714.
        if (errorCode != 718 && errorCode != 739) {
            errorCode = 714;
        }
        LoggerUtil.error("CwBaseLiveFragment.onCreateView：SDK初始化失败");
        // Forced finish unless the fail result page is enabled.
        finishDetect(!config.isShowFailResultPage(), errorCode);
    }

    /**
     * 禁用xposed环境hook
     */
    public final void disableXposedHooks() {
        try {
            // Loads the named class through the system class loader and sets its static
            // disableHooks field to true by reflection; any Throwable, such as the class being
            // absent, is ignored.
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            Class<?> xposedBridgeClazz = loader.loadClass("de.robv.android.xposed.XposedBridge");

            Field field = xposedBridgeClazz.getDeclaredField("disableHooks");
            field.setAccessible(true);
            field.set(null, true);
        } catch (Throwable e) {

        }
    }

    /**
     * 检查平台权限
     */
    public final int checkPlatformAuth() {
        // Non-zero means failure; the init-failure message with 739 is posted here, but callers
        // must still act on the returned value.
        int authResult = engine.checkInput(config.getPlatformSessionId(), config.getPlatformFlowId(), config.getPlatformSceneId());
        LoggerUtil.error("---platAuth", "" + authResult);
        if (authResult != 0) {
            Message msg = handler.obtainMessage(MSG_UNIVERSION_2008, 739, 0);
            handler.sendMessageDelayed(msg, videoRecordView == null ? 0 : 1500);
        }
        return authResult;
    }

    /**
     * 跳转结果页
     *
     * @param resultCode 结果码
     */
    public void startResultPage(int resultCode) {
        // One-shot: only the first call sets the flag, and this base version only logs.
        if (resultPageShown) {
            return;
        }
        resultPageShown = true;
        LoggerUtil.debug("CwBaseLiveFragment.start2ResultPage 跳转至结果页面  " + resultCode);
    }

    /**
     * 画面准备完成
     */
    public void onPrepareView() {

    }

    /**
     * 动作结果检测
     */
    public final boolean checkImageResult() {
        //闪光活体检测
        if (config.isCheckScreen() && cameraView.getImpl() instanceof CwGLSurfaceCamera) {
            // Blocks in 10 ms steps until one frame per action has been captured; an interrupt
            // returns true without validating.
            while (frameList.size() != actionList.size()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return true;
                }
            }
            // Applies only with screen checking and a GL camera implementation; every other case
            // passes.
            return engine.validateFaces(frameList);
        }

        return true;
    }

    /**
     * 非准备动作开始时回调
     */
    public void onActionsComplete() {
    }

    @Override
    public final void applyConfig(CwLiveConfig config) {
        // Rejects null before storing.
        Util.requireNonNull(config);
        this.config = config;
    }

    @Override
    public final void display(LiveContract.LivePresenter liveEngine) {
        // Rejects null before storing.
        Util.requireNonNull(liveEngine);
        this.engine = liveEngine;
    }

    public void setBackgroundByIndex(int index) {
        try {
            // Exceptions here are ignored so that a colour change cannot break the callers that
            // post this.
            if (backgroundView == null) {
                return;
            }
            // Index 0 always shows the black default. Other indexes change the background only in
            // colour or screen flash mode with a flash type set.
            if (index == 0) {
                backgroundView.setBackgroundColor(getColorValue(0));
            }
            if (VersionUtil.isColorFlashMode() || VersionUtil.isScreenFlashMode()) {
                if (config.getFlashType() != 0 && null != backgroundView) {
                    backgroundView.setBackgroundColor(getColorValue(index));
                }
            }
        } catch (Exception e) {

        }
    }

    public final int getColorValue(int index) {
        // An index outside the list returns a transparent colour.
        if (colorInfos == null || colorInfos.isEmpty() || colorInfos.size() <= index) {
            return Color.TRANSPARENT;
        }
        // Example: with 7 entries, indexes 0 to 6 return their colour, and 7 takes the transparent
        // branch above.
        return colorInfos.get(index).getDefaultColor();
    }
}
