/*
 * Holds every setting for one liveness-detection session as public fields, each with a chained
 * setter that returns this and a getter. Defaults come from VersionUtil edition checks, both in
 * field initializers and in the constructor, which runs after them. A non-null
 * platformActionSequence overrides actionList, actionCount and flashType: the getters parse its
 * comma-separated letter codes instead of reading those fields. getRandomActionList turns the
 * settings into the action order for a session, always with 1 at the front. clone copies the
 * settings into a fresh instance and applies the flash and cache-size rules again. The start
 * methods hand this instance to Builder. Classes and callbacks are transient, so serialization
 * drops them.
 */
package cn.lansatec.libproject.config;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.libproject.callback.ErrorDialogRetryCallback;
import cn.lansatec.libproject.callback.FaceStageCallback;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.FrontLiveCallback;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.enc.IEnc;
import cn.lansatec.libproject.enc.LegacyEnc;
import cn.lansatec.libproject.live.CwBaseLiveFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 活体检测配置类
 *
 */
public class CwLiveConfig implements Serializable {
    /**
     * Also the value flashType is forced to when the edition supports no flash (see the
     * constructor, flashType(int), clone and getFlashType).
     */
    public static final int FLASH_NONE = 0;
    /**
     * 仅在准备阶段开启闪光
     */
    public static final int FLASH_PREPARE = 1;
    /**
     * 在动作阶段开启闪光
     */
    public static final int FLASH_ACTION = 2;

    /**
     * One static list shared by every instance whose actionList was never replaced;
     * getRandomActionList copies it before shuffling so the shared order is not changed.
     */
    public static final List<Integer> DEFAULT_ACTIONS = new ArrayList<>();
    /**
     * Shared by reference as the default interceptErrorCode and by errorDialog(boolean); clone
     * gives each copy its own ArrayList.
     */
    public static final List<Integer> DEFAULT_ERROR_CODES = new ArrayList<>();

    static {
        // These values match those produced by parseActionSequence (M→16, E→8, L→2, R→4, S→256,
        // U→32). In non-random mode the first actionCount entries are taken in this order, so the
        // default count of 3 yields 16, 8, 2.
        DEFAULT_ACTIONS.add(16);
        DEFAULT_ACTIONS.add(8);
        DEFAULT_ACTIONS.add(2);
        DEFAULT_ACTIONS.add(4);
        DEFAULT_ACTIONS.add(256);
        DEFAULT_ACTIONS.add(32);
        // Chosen once, when the class loads: the reduced set has 6 codes and the full set has 12.
        // Both sets include 704, 735, 736, 737, 748 and 749.
        if (VersionUtil.isReducedErrorCodeSet()) {
            DEFAULT_ERROR_CODES.add(704);
            DEFAULT_ERROR_CODES.add(736);
            DEFAULT_ERROR_CODES.add(737);
            DEFAULT_ERROR_CODES.add(748);
            DEFAULT_ERROR_CODES.add(749);
            DEFAULT_ERROR_CODES.add(735);
        } else {
            DEFAULT_ERROR_CODES.add(700);
            DEFAULT_ERROR_CODES.add(702);
            DEFAULT_ERROR_CODES.add(704);
            DEFAULT_ERROR_CODES.add(736);
            DEFAULT_ERROR_CODES.add(737);
            DEFAULT_ERROR_CODES.add(748);
            DEFAULT_ERROR_CODES.add(749);
            DEFAULT_ERROR_CODES.add(735);
            DEFAULT_ERROR_CODES.add(708);
            DEFAULT_ERROR_CODES.add(714);
            DEFAULT_ERROR_CODES.add(707);
            DEFAULT_ERROR_CODES.add(705);
        }
    }

    /**
     * Field initializers have already run, so flashType starts as FLASH_ACTION and actionCount
     * starts as 3.
     */
    public CwLiveConfig() {
        // 不支持闪光的版本关闭闪光；仅准备阶段闪光时不做动作
        flashType = VersionUtil.isFlashEdition() || VersionUtil.isFlashSupported() ? flashType : FLASH_NONE;
        // After the line above, flashType is FLASH_ACTION or FLASH_NONE, so with the default
        // fields actionCount stays 3. clone applies the same rule to a copied flashType, and there
        // FLASH_PREPARE can occur.
        actionCount = flashType == FLASH_PREPARE ? 0 : actionCount;
        // Sets the per-instance default that clone later overwrites with the source's value.
        actionDonePlayVoice = !VersionUtil.isFlashEdition();
    }

    /**
     * 许可文件
     */
    public String licence = "";
    /**
     * 包名许可文件
     */
    public String packageLicence = "";
    /**
     * 多包名许可文件
     */
    public String multiPackageLicence = "";
    /**
     * 多包名序列
     */
    public String multiPackages = "";

    /**
     * Returns the stored value as is; only clone raises values below 300.
     */
    public int getMaxHackParamSize() {
        return maxHackParamSize;
    }

    /**
     * 配置闪光灯类型
     */
    public int flashType = FLASH_ACTION;
    /**
     * 动作组数量
     */
    public int actionGroupCount = 1;
    /**
     * 动作个数（默认：3）
     */
    public int actionCount = 3;
    /**
     * 活体检测动作中是否必须包含眨眼
     */
    public boolean mustBlink = VersionUtil.isMustBlinkDefault();
    /**
     * 指定动作列表
     */
    public List<Integer> actionList = DEFAULT_ACTIONS;
    /**
     * 是否需要随机顺序
     */
    public boolean randomAction = true;
    /**
     * 是否返回动作底片信息(默认：否)
     */
    public boolean returnActionPic = false;
    /**
     * 准备阶段超时时间（单位：秒\默认：0）
     */
    public int prepareStageTimeout = 0;
    /**
     * 动作阶段超时时间（单位：秒）
     */
    public int actionStageTimeout = VersionUtil.isActionStageTimeoutDisabled() ? 0 : 8;
    /**
     * 多少帧中检测出有效动作表示成功（默认：1帧）
     */
    public int detectTimesPerAction = 1;

    /**
     * 是否播放声音
     */
    public boolean playSound = true;

    /**
     * 是否显示方向指示
     */
    public boolean showArrow = false;
    /**
     * 是否压入人脸图片
     */
    public volatile boolean pushFrame = true;
    /**
     * 插帧模式（默认：2）
     */
    public int hackMode = 2;

    /**
     * 最大插帧参数缓存大小
     */
    public int maxHackParamSize =
            VersionUtil.isLiteEdition() ? 150 : (VersionUtil.isMediumCacheEdition() ? 350 : 500);

    /**
     * 是否显示准备页面（默认：是）
     */
    public boolean showReadyPage = true;
    /**
     * 是否显示结果页面（默认：是）
     */
    public boolean showSuccessResultPage = true;
    /**
     * 是否显示失败结果页面
     */
    public boolean showFailResultPage = true;
    /**
     * 是否显示失败结果页面重试按钮：显示-true
     */
    public boolean showFailRestartButton = true;
    /**
     * 默认：true
     */
    public boolean checkRuntimeEnvironment = true;
    /**
     * 默认：false
     */
    public boolean checkBusyBox = false;
    /**
     * 默认：false
     */
    public boolean secureOn = false;
    /**
     * 默认：true
     */
    public boolean interceptUnsafeRuntimeEnvironment = true;

    /**
     * 默认前置摄像头
     */
    public int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * 是否横屏模式，false：竖屏，true：横屏
     */
    public boolean landscape;

    /**
     * A requested landscape mode is kept only when Builder.isLargeScreen returns true for
     * this context, and falls back to portrait otherwise.
     */
    public CwLiveConfig landscape(boolean landscape, Context context) {
        // Short-circuit evaluation means Builder.isLargeScreen is not called when landscape is
        // false.
        this.landscape = landscape && Builder.isLargeScreen(context);
        return this;
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * 结果页面logo地址（本地sdcard地址）
     */
    public String saveLogoPath = "";

    /**
     * 图片压缩比
     */
    public int imageCompressionRatio = VersionUtil.isLiteEdition() ? 75 : 90;

    /**
     * 页面相对宽度设置
     */
    public int pageWidth;

    /**
     * 语言（默认：简体中文）
     */
    public Locale locale = Locale.SIMPLIFIED_CHINESE;

    /**
     * Stores the argument without a null check; getLocale returns whatever was set.
     */
    public CwLiveConfig locale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * 隐性水印id
     */
    public String hiddenWatermask = "hidden";

    public CwLiveConfig hiddenWatermask(String hiddenWatermask) {
        this.hiddenWatermask = hiddenWatermask;
        return this;
    }

    public String getHiddenWatermask() {
        return hiddenWatermask;
    }


    /**
     * 自定义底部提示语
     */
    public String bottomTipsString;

    /**
     * Null is the default, and it is stored and returned unchanged.
     */
    public CwLiveConfig bottomTipsString(String bottomTipsString) {
        this.bottomTipsString = bottomTipsString;
        return this;
    }

    public String getBottomTipsString() {
        return bottomTipsString;
    }

    /**
     * 平台动作序列，设置后取代动作列表参数。
     * 动作间用半角逗号间隔，可用字符：E、L、M、O、R、S、U，其他字符忽略；含C时在支持的版本开启动作阶段闪光。
     */
    public String platformActionSequence;

    /**
     * Any non-null value, including the empty string, switches getActionCount, getActionList,
     * getRandomActionList and getFlashType into sequence mode. An empty sequence parses to no
     * actions, so getActionCount returns 0 and getRandomActionList returns just [1]. Passing null
     * returns the getters to actionList mode.
     */
    public CwLiveConfig platformActionSequence(String platformActionSequence) {
        this.platformActionSequence = platformActionSequence;
        return this;
    }

    public String getPlatformActionSequence() {
        return platformActionSequence;
    }

    /**
     * 外部会话id
     */
    public String platformSessionId = "";

    /**
     * Defaults to the empty string; copied by clone.
     */
    public String platformSceneId = "";

    /**
     * Defaults to the empty string; copied by clone.
     */
    public String platformFlowId = "";

    /**
     * Stores the value without validation; null is accepted.
     */
    public CwLiveConfig platformSessionId(String platformSessionId) {
        this.platformSessionId = platformSessionId;
        return this;
    }

    public String getPlatformSessionId() {
        return platformSessionId;
    }

    /*
     * 平台场景id
     */
    public CwLiveConfig platformSceneId(String platformSceneId) {
        this.platformSceneId = platformSceneId;
        return this;
    }

    public String getPlatformSceneId() {
        return platformSceneId;
    }

    /**
     * 平台流程id
     */
    public CwLiveConfig platformFlowId(String platformFlowId) {
        this.platformFlowId = platformFlowId;
        return this;
    }

    public String getPlatformFlowId() {
        return platformFlowId;
    }

    /**
     * 业务参数
     */
    public String bizParams = "";

    /**
     * Stored as given; the default is the empty string, not null.
     */
    public CwLiveConfig setBizParams(String bizParams) {
        this.bizParams = bizParams;
        return this;
    }

    public String getBizParams() {
        return bizParams;

    }

    /**
     * 客户端用户昵称 默认为空
     */
    public String userName = "";

    /**
     * Stored as given; the default is the empty string.
     */
    public CwLiveConfig userName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * 是否要获取声纹
     */
    public boolean voiceprint = false;

    /**
     * 声纹播报字符串
     */
    public String voiceprintString;

    /**
     * 是否开启错误弹窗
     */
    public boolean errorDialog = VersionUtil.isActionStageTimeoutDisabled() || VersionUtil.isReducedErrorCodeSet();

    /**
     * 拦截错误弹窗
     */
    public List<Integer> interceptErrorCode = DEFAULT_ERROR_CODES;

    /**
     * 是否开启屏幕检测
     */
    public boolean checkScreen = VersionUtil.isFlashEdition() || VersionUtil.isFlashSupported();

    /**
     * The beauty fields are plain values passed through by the getters and copied by clone. The
     * level and type defaults are 2 and 6.
     */
    public boolean beauty = false;
    public int beautyLevel = 2;
    public int beautyType = 6;

    /**
     * 是否开启多人脸检测
     */
    public boolean checkMultiFace = false;

    /**
     * The default depends on the edition: 6 in the lite edition, otherwise 0. The value is read
     * back through getEncryptType.
     */
    public int encryptType = VersionUtil.isLiteEdition() ? 6 : 0;

    /**
     * 是否允许录制活体检测视频[默认：开启]
     */
    public boolean recordVideo = true;
    /**
     * 是否允许录制活体检测音频[默认：关闭]
     */
    public boolean recordAudio = false;

    /**
     * 人脸丢失时间
     */
    public int faceMissingMillisecond = 100;

    /**
     * Fragment
     */
    public transient Class fragmentClass;

    /**
     * 引导ui
     */
    public transient Class guideFragmentClass;

    /**
     * activity
     */
    public transient Class faceTrackClass;

    /**
     * 入参加密自定义接口
     */
    public transient IEnc faceParamsEnc = new LegacyEnc();

    /**
     * 动作检测回调
     */
    public transient FrontLiveCallback frontLiveCallback;

    /**
     * 错误结果回调
     */
    public transient ResultCallBack resultCallBack;

    /**
     * 实时人脸信息回调
     */
    public transient FrontDetectCallback frontDetectCallback;

    /**
     * 页面回调
     */
    public transient ResultPageCallback resultPageCallback;

    /**
     * Transient like the other callbacks, so it is null after deserialization and shared by
     * reference in clone.
     */
    public transient FaceStageCallback faceStageCallback;

    public CwBaseUiConfig getCwBaseUiConfig() {
        return cwBaseUiConfig;
    }

    /**
     * Each new instance creates its own UI config. clone then replaces the clone's config with the
     * source's reference, so both share one object.
     */
    public transient CwBaseUiConfig cwBaseUiConfig = CwBaseUiConfig.create();

    /**
     * 主要存放沉浸式等ui配置
     *
     * @param uiConfig
     * @return
     */
    public CwLiveConfig liveUiConfig(CwBaseUiConfig uiConfig) {
        // Stores the reference without a null check, so getCwBaseUiConfig can return null
        // afterwards.
        this.cwBaseUiConfig = uiConfig;
        return this;
    }


    public FaceStageCallback getFaceStageCallback() {
        return faceStageCallback;
    }

    /**
     * Stored by reference; clone passes the same callback object to the copy.
     */
    public CwLiveConfig faceStageCallback(FaceStageCallback faceStageCallback) {
        this.faceStageCallback = faceStageCallback;
        return this;
    }

    public transient ErrorDialogRetryCallback errorDialogRetryCallback;

    public ErrorDialogRetryCallback getErrorDialogRetryCallback() {
        return errorDialogRetryCallback;
    }

    /**
     * 错误弹窗重试回调
     *
     * @param errorDialogRetryCallback 重试回调
     * @return
     */
    public CwLiveConfig errorDialogRetryCallback(ErrorDialogRetryCallback errorDialogRetryCallback) {
        // Stored by reference and shared with any clone.
        this.errorDialogRetryCallback = errorDialogRetryCallback;
        return this;
    }

    /**
     * public key 公钥
     */
    public String publicKey;

    /**
     * Stored as given; there is no check on format or pairing with publicKeyIndex.
     */
    public CwLiveConfig publicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * 公钥对应索引 eg: 001
     */
    public String publicKeyIndex;

    /**
     * Stored as given, typically alongside publicKey.
     */
    public CwLiveConfig publicKeyIndex(String publicKeyIndex) {
        this.publicKeyIndex = publicKeyIndex;
        return this;
    }

    public String getPublicKeyIndex() {
        return publicKeyIndex;
    }

    /**
     * Builds the copy with the constructor rather than Object.clone, so the class needs no
     * Cloneable and no CloneNotSupportedException can occur.
     */
    @Override
    public CwLiveConfig clone() {
        // The constructor runs first, and each field listed below is then copied. Fields not
        // listed keep the new instance's defaults.
        CwLiveConfig config = new CwLiveConfig();
        config.licence = licence;
        config.packageLicence = packageLicence;
        config.multiPackageLicence = multiPackageLicence;
        config.multiPackages = multiPackages;
        config.checkRuntimeEnvironment = checkRuntimeEnvironment;
        config.interceptUnsafeRuntimeEnvironment = interceptUnsafeRuntimeEnvironment;
        config.checkBusyBox = checkBusyBox;
        // Copied even though the field is declared further down; the field order in the class has
        // no effect here.
        config.showTimeoutDialog = showTimeoutDialog;
        config.secureOn = secureOn;
        // Applies the edition check again, so a flash setting copied onto an edition without flash
        // support becomes FLASH_NONE.
        config.flashType = VersionUtil.isFlashEdition() || VersionUtil.isFlashSupported() ? flashType : FLASH_NONE;
        config.actionGroupCount = actionGroupCount;
        // Tests the source's flashType, not the rechecked value. For example, a source with
        // FLASH_PREPARE and actionCount 3 yields a clone with actionCount 0, whose
        // getRandomActionList then returns only [1].
        config.actionCount = flashType == FLASH_PREPARE ? 0 : actionCount;
        config.mustBlink = mustBlink;
        // Gives the clone its own list, so a random shuffle on the clone does not reorder the
        // source's list or DEFAULT_ACTIONS. actionList must be non-null here, or the ArrayList
        // copy constructor throws NullPointerException.
        config.actionList = new ArrayList<>(actionList);
        config.randomAction = randomAction;
        config.returnActionPic = returnActionPic;
        config.prepareStageTimeout = prepareStageTimeout;
        config.actionStageTimeout = actionStageTimeout;
        config.detectTimesPerAction = detectTimesPerAction;
        config.playSound = playSound;
        config.showArrow = showArrow;
        config.pushFrame = pushFrame;
        config.hackMode = hackMode;
        // Raises the cache size to at least 300. For example, the lite default of 150 becomes 300,
        // while 350 and 500 are kept.
        config.maxHackParamSize = Math.max(maxHackParamSize, 300);
        config.showReadyPage = showReadyPage;
        config.showSuccessResultPage = showSuccessResultPage;
        config.showFailResultPage = showFailResultPage;
        config.showFailRestartButton = showFailRestartButton;
        config.facing = facing;
        config.maxFace = maxFace;
        config.minFace = minFace;
        config.spoofLevel = spoofLevel;
        config.saveLogoPath = saveLogoPath;
        config.imageCompressionRatio = imageCompressionRatio;
        config.pageWidth = pageWidth;
        // Locale is immutable, so sharing the reference is harmless.
        config.locale = locale;
        config.hiddenWatermask = hiddenWatermask;
        config.bottomTipsString = bottomTipsString;
        config.platformActionSequence = platformActionSequence;
        config.platformSceneId = platformSceneId;
        config.platformSessionId = platformSessionId;
        config.platformFlowId = platformFlowId;
        config.errorDialog = errorDialog;
        // Needs a non-null list for the same reason as actionList. errorDialog(boolean, List)
        // accepts null, and clone would then throw.
        config.interceptErrorCode = new ArrayList<>(interceptErrorCode);
        config.checkScreen = checkScreen;
        config.beauty = beauty;
        config.beautyType = beautyType;
        config.beautyLevel = beautyLevel;
        config.checkMultiFace = checkMultiFace;
        config.encryptType = encryptType;
        config.recordVideo = recordVideo;
        config.recordAudio = recordAudio;
        config.faceMissingMillisecond = faceMissingMillisecond;
        // Classes, the encoder, callbacks and the UI config below are copied by reference, so the
        // source and the clone share the same objects.
        config.fragmentClass = fragmentClass;
        config.guideFragmentClass = guideFragmentClass;
        config.faceTrackClass = faceTrackClass;
        config.faceParamsEnc = faceParamsEnc;
        config.frontLiveCallback = frontLiveCallback;
        config.resultCallBack = resultCallBack;
        config.frontDetectCallback = frontDetectCallback;
        config.resultPageCallback = resultPageCallback;
        config.faceStageCallback = faceStageCallback;
        config.errorDialogRetryCallback = errorDialogRetryCallback;
        config.cwBaseUiConfig = cwBaseUiConfig;
        config.publicKey = publicKey;
        config.publicKeyIndex = publicKeyIndex;
        config.voiceprint = voiceprint;
        config.voiceprintString = voiceprintString;
        config.showSwitchCamera = showSwitchCamera;
        config.liveDetectAfterAnim = liveDetectAfterAnim;
        config.timeOutRetryCount = timeOutRetryCount;
        config.openActionDetectConsistent = openActionDetectConsistent;
        // Overwrites the edition-based value the constructor just set with the source's value.
        config.actionDonePlayVoice = actionDonePlayVoice;
        config.actionInconsistentInterrupt = actionInconsistentInterrupt;
        config.returnBestFace = returnBestFace;
        // Copies the field directly, so the large-screen check in landscape(boolean, Context) is
        // not run again.
        config.landscape = landscape;
        config.bizParams = bizParams;
        config.userName = userName;
        config.showMaskImage = showMaskImage;
        config.maskImageResourceId = maskImageResourceId;
        return config;
    }

    /**
     * Stored without range checking; the edition-based default is replaced.
     */
    public CwLiveConfig encryptType(int encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public int getFacing() {
        return facing;
    }

    public String getLicence() {
        return licence;
    }

    /**
     * Replaces only licence; the package and multi-package licences are set separately.
     */
    public CwLiveConfig licence(String licence) {
        this.licence = licence;
        return this;
    }

    public String getPackageLicence() {
        return packageLicence;
    }

    /**
     * Sets only packageLicence and leaves multiPackages and multiPackageLicence untouched.
     */
    public CwLiveConfig packageLicence(String packageLicence) {
        this.packageLicence = packageLicence;
        return this;
    }

    public String getMultiPackageLicence() {
        return multiPackageLicence;
    }

    public String getMultiPackages() {
        return multiPackages;
    }

    /**
     * Joins the package names with commas and strips the trailing comma. For example, {"a","b"}
     * builds "a,b," and stores "a,b", and {""} builds "," and stores "". A null or empty array
     * clears multiPackages, and multiPackageLicence is always replaced.
     */
    public CwLiveConfig packageLicence(String[] multiPackages, String multiPackageLicence) {
        this.multiPackageLicence = multiPackageLicence;
        if (multiPackages != null && multiPackages.length > 0) {
            // StringBuffer.append writes "null" for a null element, so such an element becomes the
            // text null in the joined list.
            StringBuffer multiPackagesBuffer = new StringBuffer("");
            for (int i = 0; i < multiPackages.length; i++) {
                multiPackagesBuffer.append(multiPackages[i]);
                multiPackagesBuffer.append(",");
            }
            String temp = multiPackagesBuffer.toString();
            if (!TextUtils.isEmpty(multiPackagesBuffer.toString())) {
                this.multiPackages = temp.substring(0, temp.length() - 1);
            }
        } else {
            this.multiPackages = "";
        }
        return this;
    }

    /**
     * In sequence mode this returns the number of recognised codes: "E,M,X" gives 2, because X is
     * ignored. Otherwise it returns the raw field, which getRandomActionList may already have
     * lowered to the list size.
     */
    public int getActionCount() {
        if (!isActionSequenceNull()) {
            return parseActionSequence().size();
        }
        return actionCount;
    }

    /**
     * 是否设置动作列表
     *
     * @return true，未设置；反之
     */
    public boolean isActionSequenceNull() {
        // True only for null. TextUtils.equals treats an empty string as different from null, so
        // "" still counts as a set sequence.
        return TextUtils.equals(platformActionSequence, null);
    }

    /**
     * 是否带c动作
     *
     * @return
     */
    public final boolean hasSequenceCodeC() {
        // Plain substring search over the whole text, so "E,C" and "EC" both match.
        // parseActionSequence ignores C, so C adds no action and only affects getFlashType.
        return !TextUtils.isEmpty(platformActionSequence) && platformActionSequence.contains("C");
    }

    /**
     * In sequence mode this returns a freshly parsed list. Otherwise it returns the field itself,
     * which may be DEFAULT_ACTIONS or the caller's list, so changes made through the result reach
     * that list.
     */
    public List<Integer> getActionList() {
        if (!isActionSequenceNull()) {
            return parseActionSequence();
        }
        return actionList;
    }

    /**
     * 获取使用action列表，可能随机
     *
     * @return 随机或非随机后的actionList
     */
    public List<Integer> getRandomActionList() {
        // Sequence mode keeps the given order; randomAction and mustBlink are not applied. For
        // example, "M,E" gives [1, 16, 8].
        if (!isActionSequenceNull()) {
            ArrayList<Integer> actionList = parseActionSequence();
            actionList = new ArrayList<>(actionList);
            actionList.add(0, 1);
            return actionList;
        } else {
            // A null list is replaced in the field by an immutable empty list, which the next
            // check turns into a result of [1].
            if (actionList == null) {
                actionList = Collections.emptyList();
            }
            // With no actions to choose from, for example actionCount 0 under FLASH_PREPARE, the
            // result holds only the leading 1.
            if (actionCount == 0 || actionList.isEmpty()) {
                List<Integer> actions = new ArrayList<>(8);
                actions.add(0, 1);
                return actions;
            }
            // Writes the clamped value back to the field, so getActionCount reflects it
            // afterwards; for example, actionCount 10 with the six defaults becomes 6. actionCount
            // must not be negative: a negative value survives Math.min, and subList then throws
            // IndexOutOfBoundsException.
            actionCount = Math.min(actionList.size(), actionCount);
            // Non-random mode takes the first actionCount entries in list order. If mustBlink is
            // set and 8 is missing, the first entry is replaced by 8. For example, list [2, 4, 32]
            // with count 2 gives [2, 4], then [8, 4], and the result is [1, 8, 4].
            if (!isRandomAction()) {
                List<Integer> actions = new ArrayList<>(8);
                actions.addAll(actionList.subList(0, actionCount));
                if (isMustBlink() && !actions.contains(8)) {
                    actions.remove(0);
                    actions.add(0, 8);
                }
                actions.add(0, 1);
                return actions;
            } else {
                // Shuffles actionList in place. While it is still DEFAULT_ACTIONS it is first
                // replaced by a copy, and after actionList(list) it reorders the caller's list.
                if (actionList == DEFAULT_ACTIONS) {
                    actionList = new ArrayList<>(actionList);
                }
                // Picks actionCount distinct positions at random by shuffling the pool and copying
                // its first actionCount entries. The copy is separate from the pool.
                Collections.shuffle(actionList);
                List<Integer> tempActionList = new ArrayList<>(actionList.subList(0, actionCount));
                Collections.shuffle(actionList);
                // 结果中没有8和16时，将首个动作换为其中之一
                if (actionCount > 1 && (actionList.contains(8) || actionList.contains(16))
                        && (!tempActionList.contains(16) && !tempActionList.contains(8))) {
                    tempActionList.remove(0);
                    if (actionList.contains(8) && actionList.contains(16)) {
                        // When both 8 and 16 are available, a fresh Random chooses between them
                        // with equal chance.
                        Integer firstAction = new Random().nextBoolean() ? 8 : 16;
                        tempActionList.add(0, firstAction);
                    } else if (actionList.contains(8)) {
                        tempActionList.add(0, 8);
                    } else if (actionList.contains(16)) {
                        tempActionList.add(0, 16);
                    }
                }
                Collections.shuffle(actionList);
                // 强制眨眼时，保持结果中有眨眼动作
                if (isMustBlink() && !tempActionList.contains(8)) {
                    tempActionList.remove(0);
                    tempActionList.add(0, 8);
                    Collections.shuffle(tempActionList);
                }
                // Every path of this method puts 1 at index 0, ahead of the chosen actions.
                tempActionList.add(0, 1);
                return tempActionList;
            }
        }
    }

    /**
     * Splits on commas and matches each token exactly and case-sensitively, with no trimming. "E,
     * M" yields only [8], because " M" matches no case. Unknown or empty tokens are skipped,
     * duplicates are kept ("E,E" gives [8, 8]), and a null or empty sequence gives an empty list.
     * O maps to 1024, which is not among DEFAULT_ACTIONS.
     */
    public final ArrayList<Integer> parseActionSequence() {
        ArrayList<Integer> actions = new ArrayList<>();
        if (TextUtils.isEmpty(platformActionSequence)) {
            return actions;
        }
        String[] actionCodes = platformActionSequence.split(",");
        for (int i = 0; i < actionCodes.length; i++) {
            String actionCode = actionCodes[i];
            switch (actionCode) {
                case "U":
                    actions.add(32);
                    break;
                case "M":
                    actions.add(16);
                    break;
                case "O":
                    actions.add(1024);
                    break;
                case "R":
                    actions.add(4);
                    break;
                case "S":
                    actions.add(256);
                    break;
                case "L":
                    actions.add(2);
                    break;
                case "E":
                    actions.add(8);
                    break;
            }
        }
        return actions;
    }

    public boolean isRandomAction() {
        return randomAction;
    }

    public CwLiveConfig playSound(boolean playSound) {
        this.playSound = playSound;
        return this;
    }

    public boolean isPlaySound() {
        return playSound;
    }

    /**
     * Set the flash type.
     * 配置闪光灯类型
     *
     * @param flashType 请填入有效的闪光灯类型
     * @return
     */
    public CwLiveConfig flashType(int flashType) {
        // Editions without flash support store FLASH_NONE whatever is passed. Unlike the
        // constructor and clone, this setter does not zero actionCount for FLASH_PREPARE.
        this.flashType = VersionUtil.isFlashEdition() || VersionUtil.isFlashSupported() ? flashType : FLASH_NONE;
        return this;
    }

    /**
     * In sequence mode the field is ignored. "E,C" on a flash-capable edition gives FLASH_ACTION,
     * and "E,M" gives FLASH_NONE even if the field holds FLASH_PREPARE.
     */
    public int getFlashType() {
        if (!isActionSequenceNull()) {
            if (hasSequenceCodeC() && (VersionUtil.isFlashEdition() || VersionUtil.isFlashSupported())) {
                return FLASH_ACTION;
            } else {
                return FLASH_NONE;
            }
        }
        return flashType;
    }

    public int getActionGroupCount() {
        return actionGroupCount;
    }

    /**
     * Set the count of group actions.
     * 动作组数量固定为1，参数不生效
     *
     * @param actionGroupCount 动作组数
     * @return
     */
    public CwLiveConfig actionGroupCount(int actionGroupCount) {
        this.actionGroupCount = 1;
        return this;
    }

    public boolean isMustBlink() {
        return mustBlink;
    }

    /**
     * @param mustBlink 活体检测动作时，是否必须使用眨眼动作。值为true时，活体检测结果中一定会有眨眼动作。
     * @return
     */
    public CwLiveConfig mustBlink(boolean mustBlink) {
        // Read by getRandomActionList in list mode only; a platform sequence is never altered to
        // add a blink.
        this.mustBlink = mustBlink;
        return this;
    }

    /**
     * Set how many actions which user should follow.
     * 动作的总个数
     *
     * @param actionCount 表示活采动作个数
     * @return
     */
    public CwLiveConfig actionCount(int actionCount) {
        // Stored unchecked. getRandomActionList later lowers it to the list size; 0 produces a
        // result of just [1], and a negative value makes that method throw.
        this.actionCount = actionCount;
        return this;
    }

    /**
     * Set action list user should follow
     *
     * @param actionList 动作列表
     * @return
     */
    public CwLiveConfig actionList(List<Integer> actionList) {
        // A null or empty argument is ignored and the previous list is kept. A non-empty list is
        // stored by reference, not copied.
        if (actionList != null && !actionList.isEmpty()) {
            this.actionList = actionList;
        }
        return this;
    }

    /**
     * Set action random is turn on or not
     * 随机标识
     *
     * @param randomAction true/false
     * @return
     */
    public CwLiveConfig randomAction(boolean randomAction) {
        this.randomAction = randomAction;
        return this;
    }

    /**
     * Set action picture should be return
     * 底照标识
     *
     * @param returnActionPic true/false
     * @return
     */
    public CwLiveConfig returnActionPic(boolean returnActionPic) {
        this.returnActionPic = returnActionPic;
        return this;
    }


    public int getPrepareStageTimeout() {
        return prepareStageTimeout;
    }

    /**
     * Set the timeout for prepare stage
     * 开始入镜前的等待时间
     *
     * @param prepareStageTimeout 单位：秒；小于0时按0处理
     * @return
     */
    public CwLiveConfig prepareStageTimeout(int prepareStageTimeout) {
        this.prepareStageTimeout = Math.max(prepareStageTimeout, 0);
        return this;
    }

    public int getActionStageTimeout() {
        return actionStageTimeout;
    }

    /**
     * @param actionStageTimeout
     * @return
     */
    public CwLiveConfig actionStageTimeout(int actionStageTimeout) {
        // A value of 0 or less becomes 8 when the edition requires an action-stage timeout;
        // otherwise the value is stored as given, negatives included.
        this.actionStageTimeout = actionStageTimeout <= 0 && VersionUtil.isActionStageTimeoutRequired() ? 8 : actionStageTimeout;
        return this;
    }

    public int getDetectTimesPerAction() {
        // Reads 0 or a negative value as 1, while the field keeps the raw value; toString prints
        // the raw value.
        return Math.max(detectTimesPerAction, 1);
    }

    /**
     * 多少帧中检测有效动作即算有效（至少1帧）
     *
     * @param detectTimesPerAction
     * @return
     */
    public CwLiveConfig detectTimesPerAction(int detectTimesPerAction) {
        // Stored unchecked; the lower bound of 1 is enforced only when the value is read.
        this.detectTimesPerAction = detectTimesPerAction;
        return this;
    }

    /**
     * @param showArrow
     * @return
     */
    public CwLiveConfig showArrow(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }

    public boolean isShowArrow() {
        return showArrow;
    }


    public boolean isPushFrame() {
        return pushFrame;
    }

    /**
     * 是否压入人脸图片
     *
     * @param pushFrame
     * @return
     */
    public CwLiveConfig pushFrame(boolean pushFrame) {
        this.pushFrame = pushFrame;
        return this;
    }

    /**
     * 是否返回静默动作底片。
     *
     * @return
     */
    public boolean isReturnActionPic() {
        return returnActionPic;
    }

    public int getHackMode() {
        return hackMode;
    }

    /**
     * True only for mode 1, so the default mode 2 gives false.
     */
    public boolean isFrontHack() {
        return getHackMode() == 1;
    }

    /**
     * @param hackMode 插帧模式
     * @return
     */
    public CwLiveConfig hackMode(int hackMode) {
        this.hackMode = hackMode;
        return this;
    }

    /**
     * @param maxHackParamSize 活动检测中缓存的插帧参数大小
     * @return
     */
    public CwLiveConfig maxHackParamSize(int maxHackParamSize) {
        // Stored unchecked; a clone raises any value below 300 to 300.
        this.maxHackParamSize = maxHackParamSize;
        return this;
    }

    public boolean isShowReadyPage() {
        return showReadyPage;
    }

    /**
     * @param showReadyPage 是否显示验证页
     * @return
     */
    public CwLiveConfig showReadyPage(boolean showReadyPage) {
        this.showReadyPage = showReadyPage;
        return this;
    }

    public boolean isShowSuccessResultPage() {
        return showSuccessResultPage;
    }

    /**
     * 是否显示成功结果页面
     *
     * @param showSuccessResultPage true/false
     * @return
     */
    public CwLiveConfig showSuccessResultPage(boolean showSuccessResultPage) {
        this.showSuccessResultPage = showSuccessResultPage;
        return this;
    }


    /**
     * 是否显示失败结果页面
     *
     * @param showFailResultPage true/false
     * @return
     */
    public CwLiveConfig showFailResultPage(boolean showFailResultPage) {
        this.showFailResultPage = showFailResultPage;
        return this;
    }

    public boolean isShowFailResultPage() {
        return showFailResultPage;
    }

    public boolean isShowFailRestartButton() {
        return showFailRestartButton;
    }

    /**
     * 设置结果数据页面重试按钮是否显示并可见
     *
     * @param showFailRestartButton true/false
     * @return
     */
    public CwLiveConfig showFailRestartButton(boolean showFailRestartButton) {
        this.showFailRestartButton = showFailRestartButton;
        return this;
    }


    public CwLiveConfig pageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
        return this;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    /**
     * 声纹播报字符串
     *
     * @return
     */
    public String getVoiceprintString() {
        return voiceprintString;
    }

    /**
     * @return
     */
    public boolean isVoiceprint() {
        return voiceprint;
    }

    /**
     * 配置声纹，需要声纹录音组件存在时才会开启
     *
     * @param voiceprint   是否开启声纹
     * @param resultString 声纹播报字符
     * @return
     */
    public CwLiveConfig voiceprint(boolean voiceprint, String resultString) {
        // The announcement text is stored before the checks, so it is kept even when voiceprint
        // ends up disabled.
        this.voiceprintString = resultString;
        try {
            this.voiceprint = voiceprint && VersionUtil.isVoiceprintSupported();
            // Class.forName loads and initialises the recorder class purely as a presence probe.
            // It runs even when voiceprint was not requested, and a missing class forces
            // voiceprint to false.
            Class.forName("com.dear.audiotools.AudioRecorder");
        } catch (ClassNotFoundException e) {
            this.voiceprint = false;
        }
        return this;
    }

    /**
     * 配置声纹，播报字符为空
     *
     * @param voiceprint 是否开启声纹
     * @return
     */
    public CwLiveConfig voiceprint(boolean voiceprint) {
        // Delegates with an empty announcement string, so voiceprintString becomes "" rather than
        // null.
        return voiceprint(voiceprint, "");
    }

    public int getImageCompressionRatio() {
        return imageCompressionRatio;
    }

    /**
     * 图片压缩比
     *
     * @param imageCompressionRatio 压缩比值
     * @return
     */
    public CwLiveConfig imageCompressionRatio(int imageCompressionRatio) {
        this.imageCompressionRatio = imageCompressionRatio;
        return this;
    }

    public String getSaveLogoPath() {
        return saveLogoPath;
    }

    /**
     * 结果页面logo自定义
     *
     * @param saveLogoPath 自定义图标的存储地址
     * @return
     */
    public CwLiveConfig saveLogoPath(String saveLogoPath) {
        this.saveLogoPath = saveLogoPath;
        return this;
    }

    public boolean isCheckRuntimeEnvironment() {
        return checkRuntimeEnvironment;
    }

    public boolean isInterceptUnsafeRuntimeEnvironment() {
        return interceptUnsafeRuntimeEnvironment;
    }

    /**
     * @param checkRuntimeEnvironment           是否检测运行环境
     * @param interceptUnsafeRuntimeEnvironment 是否拦截不安全的运行环境
     * @return
     */
    public CwLiveConfig checkRuntimeEnvironment(boolean checkRuntimeEnvironment, boolean interceptUnsafeRuntimeEnvironment) {
        // Both flags are replaced together; there is no setter for only one of them.
        this.checkRuntimeEnvironment = checkRuntimeEnvironment;
        this.interceptUnsafeRuntimeEnvironment = interceptUnsafeRuntimeEnvironment;
        return this;
    }

    public boolean isCheckBusyBox() {
        return checkBusyBox;
    }

    /**
     * @param checkBusyBox 是否检测BusyBox，默认不检测。
     * @return
     */
    public CwLiveConfig checkBusyBox(boolean checkBusyBox) {
        this.checkBusyBox = checkBusyBox;
        return this;
    }

    public boolean isSecureOn() {
        return secureOn;
    }

    /**
     * 是否开启安全模式
     *
     * @param secureOn true/false
     * @return
     */
    public CwLiveConfig secureOn(boolean secureOn) {
        this.secureOn = secureOn;
        return this;
    }

    /**
     * Stored unchecked; the default is the front camera constant from android.hardware.Camera.
     */
    public CwLiveConfig facing(int facing) {
        this.facing = facing;
        return this;
    }

    public boolean showSwitchCamera = false;

    /**
     * 是否显示切换摄像头按钮，默认不显示
     *
     * @param showSwitchCamera
     * @return
     */
    public CwLiveConfig showSwitchCamera(boolean showSwitchCamera) {
        this.showSwitchCamera = showSwitchCamera;
        return this;
    }

    public boolean isShowSwitchCamera() {
        return showSwitchCamera;
    }


    public boolean liveDetectAfterAnim = false;


    /**
     * 设置活体检测是否在动作动画完成后开始
     *
     * @param liveDetectAfterAnim
     * @return
     */
    public CwLiveConfig setLiveDetectAfterAnim(boolean liveDetectAfterAnim) {
        this.liveDetectAfterAnim = liveDetectAfterAnim;
        return this;
    }

    public boolean isLiveDetectAfterAnim() {
        return liveDetectAfterAnim;
    }


    /**
     * 是否开启检测通用的用户dialog提示，使用默认拦截错误码
     * <p>
     * 不开启，需要使用者自己负责做错误dialog提示处理，参见 {@link CwLiveConfig#errorDialogRetryCallback(ErrorDialogRetryCallback)}
     *
     * @param errorDialog true/false
     * @return
     */
    public CwLiveConfig errorDialog(boolean errorDialog) {
        // Passes the shared DEFAULT_ERROR_CODES list itself, not a copy.
        return errorDialog(errorDialog, DEFAULT_ERROR_CODES);
    }

    /**
     * 是否开启检测通用的用户dialog提示，并设定拦截的错误码
     * <p>
     * 不开启，需要使用者自己负责做错误dialog提示处理，参见 {@link CwLiveConfig#errorDialogRetryCallback(ErrorDialogRetryCallback)}
     *
     * @param errorDialog        true/false
     * @param interceptErrorCode 拦截的错误码，需要开启errorDialog
     * @return
     */
    public CwLiveConfig errorDialog(boolean errorDialog, List<Integer> interceptErrorCode) {
        this.errorDialog = errorDialog;
        // The list is stored by reference and null is accepted. clone copies this list and
        // therefore needs it to be non-null.
        this.interceptErrorCode = interceptErrorCode;
        return this;
    }

    /**
     * 失败需要调用方重试的ui提示
     */
    public boolean showTimeoutDialog = !VersionUtil.isTimeoutDialogHidden() && !VersionUtil.isTimeoutDialogSuppressed();

    /**
     * 是否展示活体超时，需要用户重试的弹窗
     *
     * @param showTimeoutDialog true/false
     * @return
     */
    public CwLiveConfig showTimeoutDialog(boolean showTimeoutDialog) {
        this.showTimeoutDialog = showTimeoutDialog;
        return this;
    }

    public boolean isShowTimeoutDialog() {
        return showTimeoutDialog;
    }


    public boolean isErrorDialog() {
        return errorDialog;
    }

    public List<Integer> getInterceptErrorCode() {
        // Returns the stored list itself, which may be the shared DEFAULT_ERROR_CODES.
        return interceptErrorCode;
    }

    /**
     * 是否开启屏幕检测
     *
     * @param checkScreen true/false
     * @return
     */
    public CwLiveConfig checkScreen(boolean checkScreen) {
        this.checkScreen = checkScreen;
        return this;
    }

    public boolean isCheckScreen() {
        return checkScreen;
    }


    public boolean isBeauty() {
        return beauty;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public int getBeautyType() {
        return beautyType;
    }

    /**
     * 美颜开关
     *
     * @param beauty 美颜算法开关
     * @return
     */
    public CwLiveConfig beauty(boolean beauty) {
        this.beauty = beauty;
        return this;
    }

    /**
     * 美颜等级
     *
     * @param level 美颜等级
     * @return
     */
    public CwLiveConfig beautyLevel(int level) {
        this.beautyLevel = level;
        return this;
    }

    /**
     * 美颜类型
     *
     * @param beautyType 美颜类型
     * @return
     */
    public CwLiveConfig beautyType(int beautyType) {
        this.beautyType = beautyType;
        return this;
    }


    public boolean isCheckMultiFace() {
        return checkMultiFace;
    }

    /**
     * 多人脸检测模式
     *
     * @param checkMultiFace
     * @return
     */
    public CwLiveConfig checkMultiFace(boolean checkMultiFace) {
        this.checkMultiFace = checkMultiFace;
        return this;
    }

    /**
     * 录制视频设置开关
     *
     * @param recordVideo true [默认：开启]
     * @return
     */
    public CwLiveConfig recordVideo(boolean recordVideo) {
        this.recordVideo = recordVideo;
        return this;
    }

    public boolean isRecordVideo() {
        return recordVideo;
    }

    public boolean isRecordAudio() {
        return recordAudio;
    }

    /**
     * Stored unchecked; the default is 100.
     */
    public CwLiveConfig faceMissingMillisecond(int faceMissingMillisecond) {
        this.faceMissingMillisecond = faceMissingMillisecond;
        return this;
    }

    public int getFaceMissingMillisecond() {
        return faceMissingMillisecond;
    }

    /**
     * Takes a raw Class with no type check. Being transient, it is lost when the config is
     * serialized.
     */
    public CwLiveConfig ui(Class liveFragment) {
        this.fragmentClass = liveFragment;
        return this;
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }


    public CwLiveConfig guideUi(Class guideUi) {
        this.guideFragmentClass = guideUi;
        return this;
    }

    public Class getGuideFragmentClass() {
        return guideFragmentClass;
    }

    public CwLiveConfig faceTrackClass(Class trackClass) {
        this.faceTrackClass = trackClass;
        return this;
    }


    public Class getFaceTrackClass() {
        return faceTrackClass;
    }

    /**
     * 入参加密自定义接口，自行实现加密过程
     *
     * @param enc 加密器
     * @return
     * @see IEnc
     */
    @Deprecated
    public CwLiveConfig faceParamsEnc(IEnc enc) {
        // Replaces the default LegacyEnc instance; null is accepted and returned by
        // getFaceParamsEnc.
        this.faceParamsEnc = enc;
        return this;
    }

    public IEnc getFaceParamsEnc() {
        return faceParamsEnc;
    }

    public FrontLiveCallback getFrontLiveCallback() {
        return frontLiveCallback;
    }

    public CwLiveConfig frontLiveCallback(FrontLiveCallback frontLiveCallback) {
        this.frontLiveCallback = frontLiveCallback;
        return this;
    }

    public ResultCallBack getResultCallBack() {
        return resultCallBack;
    }

    /**
     * 验证结果回调
     *
     * @param resultCallBack
     * @return
     */
    public CwLiveConfig resultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
        return this;
    }

    public FrontDetectCallback getFrontDetectCallback() {
        return frontDetectCallback;
    }

    /**
     * 传入实时人脸信息回调
     *
     * @param frontDetectCallback
     * @return
     */
    public CwLiveConfig frontDetectCallback(FrontDetectCallback frontDetectCallback) {
        this.frontDetectCallback = frontDetectCallback;
        return this;
    }

    /**
     * 设置结果页面的回调
     */
    public CwLiveConfig resultPageCallback(ResultPageCallback pageCallback) {
        this.resultPageCallback = pageCallback;
        return this;
    }

    public ResultPageCallback getResultPageCallback() {
        return resultPageCallback;
    }


    /**
     * 设置显示蒙层示意图片
     *
     * @return
     */
    public CwLiveConfig showMaskImage(boolean showMaskImage) {
        this.showMaskImage = showMaskImage;
        return this;
    }

    /**
     * 蒙层示意图片资源id
     */
    public int maskImageResourceId = -1;

    /**
     * The default -1 stands for no resource set.
     */
    public CwLiveConfig maskImageResourceId(int maskImageResourceId) {
        this.maskImageResourceId = maskImageResourceId;
        return this;
    }

    /**
     * 是否展示蒙层示意
     */
    public boolean showMaskImage = false;

    public boolean isShowMaskImage() {
        return showMaskImage;
    }

    public int getMaskImageResourceId() {
        return maskImageResourceId;
    }


    /**
     * 动作检测一致性开关（默认：开启）
     */
    public boolean openActionDetectConsistent = true;

    /**
     * 超时重试次数
     */
    public int timeOutRetryCount = 0;

    /**
     * 超时重试次数固定为0，参数不生效
     *
     * @param timeOutRetryCount 重试次数
     * @return
     */
    public CwLiveConfig timeOutRetryCount(int timeOutRetryCount) {
        // The argument is ignored and the field is always set to 0.
        this.timeOutRetryCount = 0;
        return this;
    }


    public int getTimeOutRetryCount() {
        return timeOutRetryCount;
    }

    /**
     * 动作检测一致性开关
     *
     * @param openActionDetectConsistent true/false
     * @return
     */
    public CwLiveConfig openActionDetectConsistent(boolean openActionDetectConsistent) {
        this.openActionDetectConsistent = openActionDetectConsistent;
        return this;
    }

    /**
     * 验证动作完成时是否播放语音
     */
    public boolean actionDonePlayVoice = true;

    /**
     * 动作完成时是否播放语音
     */
    public CwLiveConfig actionDonePlayVoice(boolean actionDonePlayVoice) {
        this.actionDonePlayVoice = actionDonePlayVoice;
        return this;
    }

    public boolean isActionDonePlayVoice() {
        return actionDonePlayVoice;
    }

    public boolean actionInconsistentInterrupt = false;

    /**
     * 动作检测验证时出现不一致的情况下是否中断验证
     *
     * @param actionInconsistentInterrupt 默认false ，不拦截
     * @return
     */
    public CwLiveConfig actionInconsistentInterrupt(boolean actionInconsistentInterrupt) {
        this.actionInconsistentInterrupt = actionInconsistentInterrupt;
        return this;
    }

    public boolean isActionInconsistentInterrupt() {
        return actionInconsistentInterrupt;
    }

    public boolean isOpenActionDetectConsistent() {
        return openActionDetectConsistent;
    }


    /**
     * 开启返回最优帧信息，默认不开启
     */
    public boolean returnBestFace = false;

    public CwLiveConfig returnBestFace(boolean returnBestFace) {
        this.returnBestFace = returnBestFace;
        return this;
    }

    public boolean isReturnBestFace() {
        return returnBestFace;
    }

    /***
     * 人脸大小范围
     */
    public float maxFace = 320;
    public float minFace = 200;
    public float spoofLevel = 0;

    /**
     * minFace and maxFace are stored independently; nothing checks that minFace stays at or below
     * maxFace (defaults 200 and 320).
     */
    public CwLiveConfig minFace(float minFace) {
        this.minFace = minFace;
        return this;
    }

    public float getMinFace() {
        return minFace;
    }

    public CwLiveConfig maxFace(float maxFace) {
        this.maxFace = maxFace;
        return this;
    }

    public float getMaxFace() {
        return maxFace;
    }

    /**
     * Stored unchecked; the default is 0 and clone copies it.
     */
    public CwLiveConfig spoofLevel(float spoofLevel) {
        this.spoofLevel = spoofLevel;
        return this;
    }

    public float getSpoofLevel() {
        return spoofLevel;
    }


    /**
     * 启动ui
     *
     * @param context
     * @param cls     传入的界面必须具备结果回调才能将结果传回给开发者
     */
    public void startActivty(Context context, Class<?> cls) {
        // Passes this instance itself, not a clone, so changes made after the call can still reach
        // the session if Builder keeps the reference.
        Builder.startLiveActivity(context, this, cls);
    }

    public void startActivty(Context context, Class noDataCls, Class haveDataCls, Bundle bundle) {
        // Forwards both classes and the bundle to Builder.startLiveActivityWithBundle together
        // with this instance.
        Builder.startLiveActivityWithBundle(context, this, noDataCls, haveDataCls, bundle);
    }

    public void startFragment(FragmentActivity activity, int containerId, Class<? extends CwBaseLiveFragment> baseLiveFragment) {
        // Builder takes the container id first and the activity second, the reverse of this
        // method's parameter order.
        Builder.startLiveFragment(containerId, activity, baseLiveFragment, this);
    }

    @Override
    public String toString() {
        // Prints raw fields, not getter results, so in sequence mode actionCount and actionList do
        // not reflect the parsed sequence. showSuccessResultPage appears under the label
        // showResultPage, and the licence string is included in the output.
        return "CwLiveConfig{" +
                "licence='" + licence + '\'' +
                ", actionCount=" + actionCount +
                ", actionList=" + actionList +
                ", randomAction=" + randomAction +
                ", returnActionPic=" + returnActionPic +
                ", prepareStageTimeout=" + prepareStageTimeout +
                ", actionStageTimeout=" + actionStageTimeout +
                ", detectTimesPerAction=" + detectTimesPerAction +
                ", playSound=" + playSound +
                ", showArrow=" + showArrow +
                ", pushFrame=" + pushFrame +
                ", hackMode=" + hackMode +
                ", showReadyPage=" + showReadyPage +
                ", showResultPage=" + showSuccessResultPage +
                ", showFailResultPage=" + showFailResultPage +
                ", facing=" + facing +
                ", saveLogoPath='" + saveLogoPath + '\'' +
                ", imageCompressionRatio=" + imageCompressionRatio +
                ", showSwitchCamera=" + showSwitchCamera +
                ", isLiveDetectAfterAnim=" + liveDetectAfterAnim +
                ", showTimeoutDialog=" + showTimeoutDialog +
                ", timeOutRetryCount=" + timeOutRetryCount +
                ", isOpenActionDetectConsistent=" + openActionDetectConsistent +
                ", isActionDonePlayVoice=" + actionDonePlayVoice +
                ", isActionInconsistentInterrupt=" + actionInconsistentInterrupt +
                ", returnBestFace=" + returnBestFace +
                '}';
    }

    public static void setFaceResult(Context context, int code) {
        // Static delegate, so no config instance is needed to report a result code through
        // Builder's broadcast.
        Builder.sendResultBroadcast(context, code);
    }
}
