package cn.lansatec;

import android.content.Context;
import android.util.Base64;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceLivingImg;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import lansatec.live.define.CwFaceErrcode;

/**
 * Stand-in for the native liveness engine (a native library that is not served).
 *
 * The licence check stays in force: init validates no licence and makes no key, so it refuses
 * every licence with CW_FACE_UNAUTHORIZED_ERR. Everything else works from its input: frames pushed
 * while detecting are counted, a frame that carries pixels is reported as one centred face that
 * did the action the frame carries, a blank frame as no face, and the last reported frame is kept
 * as the living image.
 */
public class LiveEngine {

    public StatusListener statusListener;
    public FaceDetectListener faceDetectListener;
    public final Map<String, Float> params = new HashMap<>();
    public String savePath;
    public volatile boolean detecting;
    public int frameCount;
    public int faceFrameCount;
    public FaceDetectFrame livingFrame;

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Refuses every licence: the stand-in cannot validate one.
     */
    public int init(Context context, String licence, String packageLicence, String multiPackages,
                    String multiPackageLicence, int mode, boolean actionConsistent) {
        if (statusListener != null) {
            statusListener.onStatus(0, CwFaceErrcode.CW_FACE_UNAUTHORIZED_ERR, "init", "licence refused");
        }
        return CwFaceErrcode.CW_FACE_UNAUTHORIZED_ERR;
    }

    public void setParam(String key, float value) {
        params.put(key, value);
    }

    public void setSavePath(String path, boolean saveImage, boolean saveLog) {
        this.savePath = path;
    }

    public String getVersion() {
        return "stand-in";
    }

    /**
     * 0 when all four ids are given, otherwise CW_FACE_RANGE_ERR.
     */
    public int checkInput(String packageName, String sessionId, String flowId, String sceneId) {
        if (isEmpty(packageName) || isEmpty(sessionId) || isEmpty(flowId) || isEmpty(sceneId)) {
            return CwFaceErrcode.CW_FACE_RANGE_ERR;
        }
        return CwFaceErrcode.CW_FACE_OK;
    }

    /**
     * The result packet: a new request id with the result code, the counted frames and the
     * caller's parameters, Base64 encoded (the native engine's encryption is not available).
     */
    public String getEncryptedResult(CwFaceErrcode errcode, int encryptType, int rootScore, String bizParams, int type) {
        String packet = String.format(Locale.US, "%s|%d|%d|%d|%d|%d|%s",
                UUID.randomUUID().toString(), errcode.getValue(), frameCount, encryptType, rootScore, type,
                bizParams == null ? "" : bizParams);
        return Base64.encodeToString(packet.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Encodes only (Base64): the native engine's encryption is not available.
     */
    public String encrypt(String data, String publicKey) {
        return data == null ? null : Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
    }

    public void setFaceDetectListener(FaceDetectListener listener) {
        this.faceDetectListener = listener;
    }

    public void setDetecting(boolean detecting) {
        this.detecting = detecting;
    }

    public synchronized void resetDetection() {
        frameCount = 0;
        faceFrameCount = 0;
        livingFrame = null;
    }

    public void pushFrame(FaceDetectFrame frame) {
        FaceDetectListener listener = faceDetectListener;
        if (!detecting || listener == null || frame == null) {
            return;
        }
        synchronized (this) {
            frameCount++;
        }
        if (isBlank(frame.getFrameData())) {
            listener.onFaceDetected(0, CwFaceErrcode.CW_FACE_NO_FACE, 0, null, frame);
            return;
        }
        DetectResult result = new DetectResult();
        result.faceCount = 1;
        result.frameIndex = frameCount;
        result.rect = new FaceRect2(frame.width / 4, frame.height / 4, frame.width / 2, frame.height / 2);
        synchronized (this) {
            faceFrameCount++;
            livingFrame = frame;
        }
        // status 1: the action carried by the frame was seen; code 0: no error
        listener.onFaceDetected(frame.action > 0 ? 1 : 0, CwFaceErrcode.CW_FACE_OK, 1,
                new FaceInfo[]{new FaceInfo(result)}, frame);
    }

    public synchronized FaceLivingImg getLivingImage(int index, int compressRatio, int encryptType) {
        if (livingFrame == null) {
            return null;
        }
        LivingImageData data = new LivingImageData();
        data.data = livingFrame.getFrameData();
        data.width = livingFrame.width;
        data.height = livingFrame.height;
        data.cropX = livingFrame.width / 4;
        data.cropY = livingFrame.height / 4;
        data.cropWidth = livingFrame.width / 2;
        data.cropHeight = livingFrame.height / 2;
        data.timestamp = System.currentTimeMillis();
        return new FaceLivingImg(data);
    }

    /**
     * Passed when every counted frame carried a face.
     */
    public synchronized boolean isFrontHackPassed() {
        return frameCount > 0 && faceFrameCount == frameCount;
    }

    public CwFaceErrcode checkScreenImages(List<ActionFrame> frames, ScreenCheckResult result) {
        boolean passed = frames != null && !frames.isEmpty();
        for (int i = 0; passed && i < frames.size(); i++) {
            passed = frames.get(i) != null && !isBlank(frames.get(i).data);
        }
        result.passed = passed;
        return new CwFaceErrcode(CwFaceErrcode.CW_FACE_OK);
    }

    public void release() {
        detecting = false;
        faceDetectListener = null;
        statusListener = null;
        resetDetection();
    }

    public static boolean isBlank(byte[] data) {
        if (data == null || data.length == 0) {
            return true;
        }
        for (byte b : data) {
            if (b != data[0]) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
