/*
 * Runs a camera face-liveness session on top of a native engine. While `detecting` is set,
 * `processFrame` pushes each camera frame to the engine. The engine answers through
 * `onFaceDetected`, which turns engine status values into view state or progress codes. Each
 * status-1 callback uses up one of `remainingSteps`, and the step that reaches zero builds an
 * encrypted result and hands a `LiveInfo` to the view. `getLayoutResId` must initialize the engine
 * before frames are useful, `handleAction(1)` restarts the sequence, `start2` pauses detection,
 * and `start` releases the engine and clears `context`, `config` and `view`.
 */
package cn.lansatec.libproject.live;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import lansatec.live.define.CwFaceErrcode;

import cn.lansatec.jni.WatermarkSdk;
import cn.lansatec.ActionFrame;
import cn.lansatec.FaceDetectListener;
import cn.lansatec.LiveEngine;
import cn.lansatec.ScreenCheckResult;
import cn.lansatec.Sm2Cipher;
import cn.lansatec.Sm3Hash;
import cn.lansatec.Sm4Cipher;
import cn.lansatec.StatusListener;
import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.libproject.util.HuaXiaProcessor;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceLivingImg;
import cn.lansatec.sdk.entity.live.FaceRect;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.RootUtil;
import cn.lansatec.util.Util;
import cn.keyou.ssm.client.Algorithm;
import cn.keyou.ssm.client.AsymmetricKey;
import cn.keyou.ssm.client.Envelope;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bouncycastle.util.encoders.Hex;

/**
 * Acts as the view's presenter and as the engine's listener for both face-detection results and
 * native status errors.
 */
public class CwLivePresenter implements LiveContract.LivePresenter, FaceDetectListener, StatusListener {

    public LiveContract.LiveView view;
    public LiveEngine engine;

    public CwLiveConfig config;
    public WatermarkSdk watermarkSdk;

    public Context context;

    /**
     * Passed unchanged into every `FaceDetectFrame` built by `processFrame`.
     */
    public int frameSize = 32;

    /**
     * Counts `onStatus` calls, and no shown code ever resets it.
     */
    public int errorCount = 0;

    /**
     * Holds one frame per action type, the first frame seen after each `handleAction`. The
     * `LinkedHashMap` keeps the order in which actions were captured, and `handleAction(1)` clears
     * it.
     */
    public final HashMap<Integer, FaceDetectFrame> actionPics = new LinkedHashMap<Integer, FaceDetectFrame>(8);

    /**
     * Holds the frame at which each action passed (status 1); a later pass of the same action
     * overwrites the earlier one.
     */
    public final HashMap<Integer, FaceDetectFrame> actionPicsAlt = new LinkedHashMap<Integer, FaceDetectFrame>(8);

    /**
     * Set by `handleAction` and consumed with `getAndSet(false)` in `onFaceDetected`, so only the
     * first callback after an action starts stores a picture.
     */
    public final AtomicBoolean picPending = new AtomicBoolean(false);

    /**
     * Gates `processFrame`; frames that arrive while this is false are dropped.
     */
    public volatile boolean detecting;

    /**
     * Current action code; it is stamped into each pushed frame and selects the handling path in
     * the callbacks.
     */
    public volatile int actionType;

    /**
     * Passes still needed before the final result is built. For example, `actionCount` 2 with a
     * non-zero flash type gives 2 + 1 + 1 = 4 status-1 callbacks.
     */
    public volatile int remainingSteps;

    /**
     * When true, `onFaceDetected` still draws faces but reports nothing else.
     */
    public volatile boolean stopped;

    /**
     * The view receives the presenter and the config before the fields are assigned.
     */
    public CwLivePresenter(Context context, CwLiveConfig config, LiveContract.LiveView view){
        view.display(this);
        view.applyConfig(config);
        this.config = Util.requireNonNull(config);
        this.view = Util.requireNonNull(view);
        this.context = Util.requireNonNull(context);

        // The engine is only constructed here; `getLayoutResId` performs its `init`.
        engine = new LiveEngine();

        remainingSteps = config.getActionCount() + 1;
        if(config.getFlashType() != 0){
            remainingSteps += 1;
        }
    }

    /**
     * A missing or empty area, or a missing face, counts as inside. Otherwise `Rect.contains`
     * needs the whole face box inside the area: preview (100,100,500,600) with face x=120, y=150,
     * w=200, h=250 gives right 320 and bottom 400, so the result is true.
     */
    public final boolean isFaceInRect(Rect areaToCheck, FaceRect faceRect) {
        if (areaToCheck == null || faceRect == null || areaToCheck.isEmpty()) {
            return true;
        }
        return areaToCheck.contains(faceRect.getX(), faceRect.getY(), faceRect.getX() + faceRect.getWidth(), faceRect.getY() + faceRect.getHeight());
    }

    /**
     * Returns 730 when the face fits, otherwise the first violated edge, checked in the order top,
     * bottom, left, right. For example, a face with y=80 above top 100 yields 726 even if it also
     * crosses the right edge. If `contains` fails but no edge test matches, 730 remains.
     */
    public final int checkFacePosition(Rect previewRect, FaceRect face) {
        int resultCode = 730;
        if (!isFaceInRect(previewRect, face)) {
            if(face.getY() < previewRect.top) {
                resultCode = 726;
            } else if(face.getY() + face.getHeight() > previewRect.bottom) {
                resultCode = 728;
            } else if(face.getX() < previewRect.left) {
                resultCode = 725;
            } else if(face.getX() + face.getWidth() > previewRect.right) {
                resultCode = 727;
            }
        }
        return resultCode;
    }

    @Override
    public int getLayoutResId(){
        LoggerUtil.debug("============================================================================");
        // The status listener is registered before `init`, so native errors raised during
        // initialization reach `onStatus`.
        engine.setStatusListener((StatusListener) this);
        int resState = engine.init(context, config.getLicence(), config.getPackageLicence(), config.getMultiPackages(), config.getMultiPackageLicence(), 1, config.isOpenActionDetectConsistent());
        // On a non-zero init code the tuning parameters are skipped and that code is returned to
        // the caller.
        if(resState != 0){
            LoggerUtil.error("CwLivePresenter.initSdk：算法初始化失败，错误码：" + resState);
            return resState;
        }
        engine.setParam("min_face", config.getMinFace());
        engine.setParam("max_face", config.getMaxFace());
        engine.setParam("spooflevel", config.getSpoofLevel());
        engine.setParam("maxFaceNumPerImg", 2F);
        engine.setParam("max_brightness", 0.95F);
        engine.setParam("flow_thres", 0.6F);
        engine.setParam("face_missing_interval", config.getFaceMissingMillisecond());
        engine.setParam("compress_level", config.getImageCompressionRatio());
        engine.setParam("maximum_message_size", config.getMaxHackParamSize());
        // A save path is set only when one is configured.
        if (!TextUtils.isEmpty(config.getSaveLogoPath())) {
            engine.setSavePath(config.getSaveLogoPath(), true, true);
        }
        LoggerUtil
                .info("CwLivePresenter.initSdk: SDK版本信息：" + engine.getVersion());
        return 0;
    }

    @Override
    public String getErrorMessage(int state) {
        // Returns null once `start` has released the engine.
        if(engine == null){
            return null;
        }
        int type = 0;
        // The feature-char check comes first, so it wins if both version flags are true. The root
        // score here is computed without the busybox check, unlike in `handleActionFrame`.
        if (VersionUtil.isFeatureCharVersion()) {
            type = 1;
        }else if (VersionUtil.isProcessorVersion()) {
            type = 2;
        }
        return engine.getEncryptedResult(new CwFaceErrcode(state), config.getEncryptType(), RootUtil.getRootScoreWeighted(context, config.isCheckRuntimeEnvironment(), false), config.getBizParams(), type);
    }

    @Override
    public int checkInput(String name, String idcard, String bizNo) {
        // Any empty field returns 1 without calling the engine.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard) || TextUtils.isEmpty(bizNo)){
            return 1;
        }
        return engine.checkInput(context.getPackageName(), name, idcard, bizNo);
    }

    @Override
    public String encryptData(String data, String pubKey) {
        return engine.encrypt(data, pubKey);
    }

    @Override
    public void start() {
        if (engine != null) {
            engine.release();
            engine = null;
        }
        if (watermarkSdk != null) {
            watermarkSdk.cwUninit();
            watermarkSdk = null;
        }
        context = null;
        config = null;
        view = null;
    }

    @Override
    public void processFrame(byte[] data, int cameraId, int width, int height, int orientation, int previewXOffset,
                             int previewYOffset, int previewWidth, int previewHeight){
        // Each frame carries the `actionType` at the moment it is pushed.
        if(detecting){
            FaceDetectFrame frame = new FaceDetectFrame(data, data.length, cameraId, width, previewXOffset,
                    height, orientation, frameSize, actionType,
                    2, previewYOffset, previewWidth, previewHeight);
            engine.pushFrame(frame);
        }
    }

    @Override
    public boolean validateFaces(List<ActionFrame> frames) {
        // A null or empty list passes.
        if (frames == null || frames.isEmpty()) {
            return true;
        }
        if (VersionUtil.isScreenCheckVersion() || VersionUtil.isFeatureCharVersion()) {
            LoggerUtil.error("screenImagesCheck: " + frames.size());
            final ScreenCheckResult screen = new ScreenCheckResult();
            CwFaceErrcode err = engine.checkScreenImages(frames, screen);
            // Passes only when the engine returned a code of 0 and `screen.passed` is a non-null
            // true; versions without screen checking always pass.
            boolean validity = err != null && err.getValue() == 0 && screen.passed != null && screen.passed;
            return validity;
        }
        return true;
    }

    @Override
    public synchronized void start2(){
        if(engine != null){
            engine.setFaceDetectListener((FaceDetectListener) null);
            engine.setDetecting(false);
        }
        this.detecting = false;
        this.actionType = 0;
    }

    @Override
    public synchronized void handleAction(int action){
        // Action 1 restarts the whole sequence: the engine detection is reset, the steps are
        // recomputed, and both picture maps are emptied.
        if(action == 1){
            this.resetRemainingSteps();
            actionPics.clear();
            actionPicsAlt.clear();
        }
        // Re-armed for every action, so each new action captures one picture.
        picPending.set(true);
        detecting = true;
        // -1 keeps detecting on action 8 but stops reporting results
        if (action == -1){
            actionType = 8;
            stopped = true;
        } else {
            actionType = action;
            stopped = false;
        }
        // After `start`, the flags are updated but no listener is attached.
        if (null == engine) {
            return;
        }
        engine.setFaceDetectListener((FaceDetectListener) this);
        engine.setDetecting(true);
    }

    @Override
    public void onFaceDetected(int status, int code, int faceCount, FaceInfo[] faces, FaceDetectFrame frame) {
        if(view == null || config == null ){
            return;
        }
        view.showFaces(faces, faceCount);
        // Faces are drawn before this check, so a stopped session still shows faces.
        if(stopped){
            return;
        }
        // When the faces array is non-null it must have at least one element, because index 0 is
        // read.
        if (faces != null && faces[0] != null) {
            frame.setFaceRect(faces[0].getRect());
        }
        if(config.isReturnActionPic() && actionType != 1){
            // For action 512, only the first captured frame is kept across repeated
            // `handleAction(512)` calls until action 1 clears the map.
            if(picPending.getAndSet(false) && (actionType != 512 || (!actionPics.containsKey(512)))){
                actionPics.put(actionType, frame);
            }
        }
        if(config.isCheckMultiFace()) {
            // More than one face reports 701 and drops the callback. A single face passing action
            // 512 first reports progress 0 and then continues.
            if (faceCount > 1) {
                view.showProgress(701, actionType);
                return;
            } else if (actionType == 512 && status == 1 && faceCount == 1) {
                view.showProgress(0, actionType);
            }
        }

        // Statuses -20, -21 and -22 matter only during action 512 and end the callback there. The
        // `default` branch cannot be reached because of the guard.
        if (actionType == 512 && (-20 == status || -21 == status || -22 == status)) {
            switch (status) {
                case -22:
                    view.showState(731);
                    break;
                case -21:
                    view.showState(732);
                    break;
                case -20:
                    view.showState(723);
                    break;
                default:
                    break;
            }
            return;
        }

        // `code` 20002 is checked before `status`: it gives progress 9 during actions 0 and 1, and
        // state 700 otherwise.
        if(code == 20002) {
            if (actionType == 0 || actionType == 1) {
                view.showProgress(9, actionType);
            } else {
                view.showState(700);
            }
        } else if (status > 20000) {
            view.showProgress(status, actionType);
        } else if(status > 1 || status == 0){
            handleFaceError(status, code, faceCount, faces, frame);
        } else if(status == 1){
            handleActionFrame(status, code, faceCount, faces, frame);
        }else {
            switch (status) {
                case -104:
                    view.showState(749);
                    break;
                case -103:
                    view.showState(748);
                    break;
                case -102:
                    view.showState(737);
                    break;
                case -101:
                    view.showState(736);
                    break;
                case -100:
                    view.showState(735);
                    break;
                case -9:
                    view.showState(707);
                    break;
                case -8:
                    view.showState(704);
                    break;
                case -7:
                    view.showState(702);
                    break;
                default:
                    // Unlisted negative statuses fall back to 708 and are logged.
                    view.showState(708);
                    LoggerUtil.error("CwLivePresenter.onFaceDetect:其他攻击" + status);
                    break;
            }
        }
    }

    @Override
    public void onStatus(int errorTpe, int errorCode, String errorStringKey, String errorMsgLog) {
        // Every call is logged, but only the fifth and each later call show 716, and only while a
        // view is attached.
        LoggerUtil.error(String.format(Locale.CHINA, "native error info: sdk type = %d," +
                        "errorCode = %d,jniMethodName = %s, algoMethodName = %s",
                errorTpe, errorCode, errorStringKey, errorMsgLog));
        errorCount ++;
        if (errorCount < 5) {
            return;
        }
        if (view != null) {
            view.showState(716);
        }
    }

    @Override
    public void setFloatParam(String key, float value) {
        // Any key is forwarded to the engine. Only `spooflevel`, matched without regard to case,
        // is also written to this config and to `Builder`'s shared config.
        engine.setParam(key, value);
        if (key.equalsIgnoreCase("spooflevel")) {
            config.spoofLevel(value);
            Builder.getLiveConfig().spoofLevel(value);
        }
    }

    public final void handleActionFrame(int errorCode, int faceDetectSnapType, int faceCount, FaceInfo[] faceInfos, FaceDetectFrame faceDetectFrame){
        // For actions 2 and 4, a face outside the preview is ignored without using up a step. This
        // reads `view` before the null check below.
        if(faceInfos != null && faceInfos[0] != null && faceInfos[0].getRect() != null &&
                (actionType == 2 || actionType == 4)
                && !isFaceInRect(view.getPreviewRect(), faceInfos[0].getRect())){
            return;
        }
        if(view == null || config == null) {
            return;
        }
        if (config.isReturnActionPic()&& actionType != 1) {
            actionPicsAlt.put(actionType, faceDetectFrame);
        }
        // For action 512, the frame is shown and no step is counted until the view reports its
        // preview ready.
        if (actionType == 512) {
            view.showFrameAt(actionType, faceDetectFrame);
            if (!view.isPreviewReady()) {
                return;
            }
            actionType = 512;
        }
        view.showFaceFrame(actionType, faceDetectFrame);
        // The result is built only when the count hits exactly zero. Further passes drive it
        // negative and return until it is reset.
        remainingSteps --;
        if(remainingSteps != 0){
            return;
        }
        view.finishLive();
        // This may return null; the null branch below then builds a `LiveInfo` without image
        // fields.
        FaceLivingImg faceLivingImg = engine.getLivingImage(0, config.getImageCompressionRatio(), config.getEncryptType());
        String featureData = "";
        // True when front-hack checking is off, or when the engine reports that check passed.
        boolean isJailbreak = !config.isFrontHack() || engine.isFrontHackPassed();
        String encryptOfNdkArgs = "";
        String encryptOfParams = "";
        String encryptOfWorkKey = "";
        String sssm3 = "";
        // `faceDetectSnapType` is the callback's `code`, passed in by `onFaceDetected`.
        CwFaceErrcode errcode = new CwFaceErrcode(faceDetectSnapType);
        String publicIndex = config.getPublicKeyIndex();
        int ratio = config.getImageCompressionRatio();

        // Feature-char builds use the type-0 result, prefixed, as `featureData`, and the type-1
        // result as the payload. Processor builds use type 2, and all others use type 0.
        if (VersionUtil.isFeatureCharVersion()) {
            featureData = "YZD_FEATURE_CHAR" + engine.getEncryptedResult(errcode, config.getEncryptType(), RootUtil.getRootScoreWeighted(context, config.isCheckRuntimeEnvironment(), config.isCheckBusyBox()), config.getBizParams(), 0);
            encryptOfNdkArgs = engine.getEncryptedResult(errcode, config.getEncryptType(), RootUtil.getRootScoreWeighted(context, config.isCheckRuntimeEnvironment(), config.isCheckBusyBox()), config.getBizParams(), 1);
        } else if (VersionUtil.isProcessorVersion()) {
            encryptOfNdkArgs = engine.getEncryptedResult(errcode, config.getEncryptType(), RootUtil.getRootScoreWeighted(context, config.isCheckRuntimeEnvironment(), config.isCheckBusyBox()), config.getBizParams(), 2);
        } else {
            encryptOfNdkArgs = engine.getEncryptedResult(errcode, config.getEncryptType(), RootUtil.getRootScoreWeighted(context, config.isCheckRuntimeEnvironment(), config.isCheckBusyBox()), config.getBizParams(), 0);
        }

        // Encrypt type 8 makes a work key from the first 16 of the UUID's 32 hex characters and
        // SM4-encrypts the payload with it. It then SM2-encrypts the key with the public key and
        // takes SM3 over the ciphertext followed by the key. This is skipped when the public key
        // or the payload is empty, and any exception shows 716 with no result.
        if (config.getEncryptType() == 8) {
            String workKey = "";
            String encResult = "";
            String sm4SK = "";
            String sm3 = "";
            try {
                String pk = config.getPublicKey();
                if (!TextUtils.isEmpty(pk)) {
                    if(!TextUtils.isEmpty(encryptOfNdkArgs)) {
                        workKey = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
                        encResult = Sm4Cipher.encryptHex(org.bouncycastle.util.encoders.Hex.toHexString(workKey.getBytes()), encryptOfNdkArgs);
                        encryptOfNdkArgs = encResult;
                        sm4SK = Sm2Cipher.encryptToHex(pk, workKey.getBytes());
                        encryptOfWorkKey = sm4SK;
                        sm3 = org.bouncycastle.util.encoders.Hex.toHexString(Sm3Hash.hash(new StringBuffer(encResult).append(workKey).toString().getBytes()));
                        sssm3 = sm3;

                        LoggerUtil.error("---encResult:", encResult);
                        LoggerUtil.error("---encWorkKey:", sm4SK);
                        LoggerUtil.error("---sm3Result:", sm3);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                view.showState(716);
                return;
            }
        }
        // The processor step runs after type 8 and overwrites its work key. The payload is
        // replaced only when encrypted data came back non-empty.
        if (VersionUtil.isProcessorVersion()) {
            HashMap<String,String> encryMap =  HuaXiaProcessor.encrypt(context, config.getPublicKey(), encryptOfNdkArgs);
            encryptOfParams = HuaXiaProcessor.getEncryptedParams(encryMap);
            encryptOfWorkKey = HuaXiaProcessor.getEncryptedWorkKey(encryMap);
            String encImg = HuaXiaProcessor.getEncryptedData(encryMap);
            if(!TextUtils.isEmpty(encImg))
                encryptOfNdkArgs = encImg;
        }

        // The configured key is hex-decoded into an SM2 key. An SM4 envelope supplies the payload
        // and the work key. An SM3 HMAC envelope supplies `sssm3` from its encrypted key and the
        // params from its HMAC, overwriting any earlier stage's values.
        if (VersionUtil.isEnvelopeVersion()) {
            try {
                String pkBase64 = config.getPublicKey();
                if (!TextUtils.isEmpty(pkBase64)) {
                    AsymmetricKey pubKeyBase = new AsymmetricKey(Algorithm.SM2, cn.keyou.api.utils.Hex.decode(pkBase64), null);
                    Envelope envelope = Envelope.ecbEnvelopeEncrypt(pubKeyBase, "SM4", 128, "PKCS7Padding", encryptOfNdkArgs.getBytes());
                    Envelope envHmac = Envelope.hmac(pubKeyBase, 128, "SM3", "PKCS7Padding", encryptOfNdkArgs.getBytes());
                    encryptOfNdkArgs = cn.keyou.api.utils.Hex.encode(envelope.getCiphertext());
                    encryptOfWorkKey = cn.keyou.api.utils.Hex.encode(envelope.getEncryptedKey());
                    sssm3 = cn.keyou.api.utils.Hex.encode(envHmac.getEncryptedKey());
                    encryptOfParams = cn.keyou.api.utils.Hex.encode(envHmac.getHmac());
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.showState(716);
                return;
            }
        }

        // The payload must split on commas into at least four fields: the ciphertext, random bytes
        // to SM2-encrypt, a point, and the key index. A 130-character point drops its first two
        // characters, and its first 128 split 64/64 into x and y. Too few fields throw, which is
        // caught and shows 716.
        if (config.getEncryptType() == 7) {
            try {
                String[] plain = encryptOfNdkArgs.split(",");
                byte[] randBytes = plain[1].getBytes();
                String axayString = plain[2];
                if (axayString.length() == 130) {
                    axayString = axayString.substring(2);
                }
                String ax = axayString.substring(0, 64);
                String ay = axayString.substring(64, 128);

                encryptOfWorkKey = Sm2Cipher.encrypt(ax, ay, randBytes);
                encryptOfNdkArgs = plain[0];
                publicIndex = plain[3];
            } catch (Exception e) {
                e.printStackTrace();
                view.showState(716);
                return;
            }
        }

        if (faceLivingImg == null) {
            LiveInfo liveInfo = new LiveInfo(encryptOfNdkArgs, featureData, null, null, null, null, actionPics,
                    actionPicsAlt, encryptOfParams, encryptOfWorkKey,publicIndex,sssm3);
            view.showLiveResult(liveInfo, isJailbreak);
            return;
        }

        // The view or config may have been cleared by `start` while the result was being built; if
        // so, nothing is delivered.
        if (view == null || config == null) {
            return;
        }

        LiveInfo liveInfo = new LiveInfo(encryptOfNdkArgs, featureData, faceLivingImg.getPath(),
                faceLivingImg.getData(), faceLivingImg.getJpegData(ratio),
                null, actionPics, actionPicsAlt, encryptOfParams, encryptOfWorkKey,publicIndex,sssm3);
        view.showLiveResult(liveInfo, isJailbreak);
    }

    /**
     * For statuses 8 and 4 with a non-empty preview, the status is replaced by the edge code,
     * tested top, bottom, left, right. A face that fits keeps the original status.
     */
    public final void handleFaceError(int status, int code, int faceCount, FaceInfo[] faces, FaceDetectFrame faceDetectFrame){
        if((status == 8 || status == 4)
                && !view.getPreviewRect().isEmpty() && faces != null && faces[0] != null) {
            Rect previewRect = view.getPreviewRect();
            FaceRect face = faces[0].getRect();
            if(face.getY() < previewRect.top){
                status = 726;
            } else if (face.getY() + face.getHeight() > previewRect.bottom) {
                status = 728;
            } else if (face.getX() < previewRect.left) {
                status = 725;
            } else if (face.getX() + face.getWidth() > previewRect.right) {
                status = 727;
            }
        }
        // Status 0 with no face becomes 9. With a face, actions 1, 8 and 16 become 730 only when
        // the face fits the non-empty preview, and actions 2, 32, 4 and 1024 take
        // `checkFacePosition`'s result. Other actions keep 0.
        if(status == 0){
            if(faceCount == 0){
                status = 9;
            } else if(faceCount >= 1){
                if (actionType == 1 || actionType == 8
                        || actionType == 16) {
                    if(!view.getPreviewRect().isEmpty() && isFaceInRect(view.getPreviewRect(), faces[0].getRect())){
                        status = 730;
                    }
                } else if(actionType == 2 || actionType == 32
                        || actionType == 4 || actionType == 1024){
                    if(!view.getPreviewRect().isEmpty()) {
                        status = checkFacePosition(view.getPreviewRect(), faces[0].getRect());
                    }
                }
            }
        }
        view.showProgress(status, actionType);
    }

    /**
     * Does nothing once `start` has cleared the config. Otherwise it resets engine detection and
     * recomputes the step count with the same formula as the constructor.
     */
    public synchronized void resetRemainingSteps(){
        if(config == null){
            return;
        }
        if(engine != null){
            engine.resetDetection();
        }
        remainingSteps = config.getActionCount() + 1;
        if(config.getFlashType() != 0){
            remainingSteps += 1;
        }
    }
}
