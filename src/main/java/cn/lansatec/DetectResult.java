/*
 * Holds the outcome of face detection for one frame: a face count, the frame index, and six
 * component objects for the rectangle, detail, quality, liveness, key points and track. Each
 * component is created in its field initializer, so getters return non-null objects unless a
 * setter has been given null. Setters store the passed reference without copying it, so later
 * changes by the caller show through.
 */
package cn.lansatec;

import java.io.Serializable;

/**
 * Java serialization of this object succeeds only if each component's type is serializable as
 * well.
 */
public class DetectResult implements Serializable {
    public int faceCount;
    public int frameIndex;
    public FaceRect2 rect = new FaceRect2();
    public FaceDetail detail = new FaceDetail();
    public FaceQuality quality = new FaceQuality();
    public FaceAlignedInfo liveness = new FaceAlignedInfo();
    public KeyPoints keyPoints = new KeyPoints();
    public LivenessData track = new LivenessData();

    public DetectResult() {
    }

    public int getFaceCount() {
        return faceCount;
    }

    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;
    }

    public void setLiveness(FaceAlignedInfo liveness) {
        this.liveness = liveness;
    }

    public void setQuality(FaceQuality quality) {
        this.quality = quality;
    }

    public void setDetail(FaceDetail detail) {
        this.detail = detail;
    }

    public void setTrack(LivenessData track) {
        this.track = track;
    }

    public void setKeyPoints(KeyPoints keyPoints) {
        this.keyPoints = keyPoints;
    }

    public void setRect(FaceRect2 rect) {
        this.rect = rect;
    }

    public FaceAlignedInfo getLiveness() {
        return liveness;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public FaceRect2 getRect() {
        return rect;
    }

    public FaceQuality getQuality() {
        return quality;
    }

    public FaceDetail getDetail() {
        return detail;
    }

    public LivenessData getTrack() {
        return track;
    }

    public KeyPoints getKeyPoints() {
        return keyPoints;
    }
}
