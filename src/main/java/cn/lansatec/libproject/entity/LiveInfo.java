/*
 * Holds the outcome of a liveness check: request id, token, one image, an image map keyed by
 * integer, and two frame maps keyed by integer. Some setters return this so calls can be chained.
 * Several constructor arguments and setters accept values that the object does not keep.
 */
package cn.lansatec.libproject.entity;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;

import java.util.HashMap;

/**
 * 活体信息对象
 */
public class LiveInfo {
    public HashMap<Integer, byte[]> imageMap;
    public String requestId;
    public String token;
    public byte[] image;
    public HashMap<Integer, FaceDetectFrame> frames;
    public HashMap<Integer, FaceDetectFrame> bestFrames;

    public LiveInfo() {
    }

    /**
     * Stores appId as requestId, myToken as token, and myImage, frames and bestFrames directly.
     * mySource, audio, video and the four trailing strings are not kept. The maps and arrays are
     * held by reference, not copied.
     */
    public LiveInfo(String appId, String mySource, String myToken, byte[] myImage, byte[] audio, byte[] video,
                    HashMap<Integer, FaceDetectFrame> frames, HashMap<Integer, FaceDetectFrame> bestFrames, String s, String s1, String s2, String s3) {
        this.token = myToken;
        this.requestId = appId;
        this.image = myImage;
        this.frames = frames;
        this.bestFrames = bestFrames;
    }


    public LiveInfo setImageMap(HashMap<Integer, byte[]> imageMap) {
        this.imageMap = imageMap;
        return this;
    }

    public LiveInfo setImage(byte[] image) {
        this.image = image;
        return this;
    }

    /**
     * Returns this for chaining but stores nothing, as does setSnapshot. setExtra, setVideo and
     * setVoice likewise keep nothing.
     */
    public LiveInfo setAudio(byte[] audio) {
        return this;
    }

    public byte[] getImage() {
        return image;
    }

    /**
     * The tag argument becomes the token read by getToken.
     */
    public LiveInfo setToken(String tag) {
        this.token = tag;
        return this;
    }

    public String getToken() {
        return token;
    }

    public LiveInfo setRequestId(String appId) {
        this.requestId = appId;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setExtra(String extra) {

    }

    public void setVideo(byte[] video) {

    }

    public void setVoice(byte[] voice) {
    }

    /**
     * Pairs a quality value with voice data and its verification text.
     */
    public static class VoiceprintResult {
        public int quality;
        public byte[] data;
        public String verifyText;

        public VoiceprintResult(int quality, byte[] data, String verifyText) {
            this.quality = quality;
            this.data = data;
            this.verifyText = verifyText;
        }

        @Override
        public String toString() {
            return "VoiceprintResult{" +
                    "quality=" + quality +
                    "verifyText=" + verifyText +
                    ", data=" + (data == null ? "空" : data.length) +
                    '}';
        }
    }

    public LiveInfo setSnapshot(byte[] snapshot) {

        return this;
    }
}
