/*
 * Holds the quality scores of one face as plain floats: detection confidence, clarity, brightness,
 * pose angles, eye and mouth openness, eyewear and mask probabilities, a skin score, and an
 * overall occlusion score plus five per-area ones. FaceInfo builds it from DetectResult.keyPoints,
 * and FaceLivingImg builds it from its own KeyPoints. FaceInfo's head pose takes its angles from a
 * different source object, DetectResult.quality, so the yaw, pitch and roll here are not the ones
 * in FaceHeadPose.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.KeyPoints;

/**
 * 人脸质量对象
 */
public class FaceQuality {

    /**
     * 人脸置信度
     */
    public float confidence;

    /**
     * 人脸清晰度
     */
    public float clarity;
    /**
     * 人脸的亮度
     */
    public float brightness;
    /**
     * 人脸的yaw值
     */
    public float yaw;
    /**
     * 人脸的pitch值
     */
    public float pitch;
    /**
     * 人脸的roll值
     */
    public float roll;
    /**
     * 嘴巴张开程度
     */
    public float mouthOpening;
    /**
     * 左眼睁开程度
     */
    public float leftEyeOpening;
    /**
     * 右眼睁开程度
     */
    public float rightEyeOpening;
    /**
     * 人脸戴黑框眼镜的概率
     */
    public float blackFrameGlassProb;
    /**
     * 人脸戴墨镜的概率
     */
    public float sunglassProb;

    /**
     * 人脸皮肤评分
     */
    public float skinScore;

    /**
     * 是否是口罩人脸的概率
     */
    public float procedureMask;

    /**
     * 遮挡分数
     */
    public float occlusion;

    /**
     * 人脸遮挡分数
     */
    public float occlusionFace;

    /**
     * 鼻子遮挡分数
     */
    public float occlusionNose;

    /**
     * 左眼遮挡分数
     */
    public float occlusionLeftEye;

    /**
     * 右眼遮挡分数
     */
    public float occlusionRightEye;

    /**
     * 嘴巴遮挡分数
     */
    public float occlusionMouth;


    /**
     * Copies every field from KeyPoints by name, and a null source leaves all fields at 0. A new
     * field needs both a copy line here and an entry in toString. This class is not
     * cn.lansatec.FaceQuality, which FaceHeadPose reads. A single-type import of that name in
     * this package would shadow this class.
     */
    public FaceQuality(KeyPoints keyPoints) {

        // Each value is a primitive copy, so later changes to the KeyPoints object do not reach
        // this one.
        if (keyPoints != null) {
            this.confidence = keyPoints.confidence;
            this.clarity = keyPoints.clarity;
            this.brightness = keyPoints.brightness;
            this.yaw = keyPoints.yaw;
            this.pitch = keyPoints.pitch;
            this.roll = keyPoints.roll;
            this.mouthOpening = keyPoints.mouthOpening;
            this.leftEyeOpening = keyPoints.leftEyeOpening;
            this.rightEyeOpening = keyPoints.rightEyeOpening;
            this.blackFrameGlassProb = keyPoints.blackFrameGlassProb;
            this.sunglassProb = keyPoints.sunglassProb;
            this.skinScore = keyPoints.skinScore;
            this.procedureMask = keyPoints.procedureMask;
            this.occlusion = keyPoints.occlusion;
            this.occlusionFace = keyPoints.occlusionFace;
            this.occlusionNose = keyPoints.occlusionNose;
            this.occlusionLeftEye = keyPoints.occlusionLeftEye;
            this.occlusionRightEye = keyPoints.occlusionRightEye;
            this.occlusionMouth = keyPoints.occlusionMouth;
        }
    }

    /**
     * The three getters read the public fields directly and apply no range check, so the field and
     * the getter always give the same value.
     */
    public float getClarity() {
        return clarity;
    }

    public float getConfidence() {
        return confidence;
    }

    public float getOcclusion() {
        return occlusion;
    }

    @Override
    public String toString() {
        // Prints all 19 fields in declaration order, each as name=value.
        return "FaceQuality{" +
                "confidence=" + confidence +
                ", clarity=" + clarity +
                ", brightness=" + brightness +
                ", yaw=" + yaw +
                ", pitch=" + pitch +
                ", roll=" + roll +
                ", mouthOpening=" + mouthOpening +
                ", leftEyeOpening=" + leftEyeOpening +
                ", rightEyeOpening=" + rightEyeOpening +
                ", blackFrameGlassProb=" + blackFrameGlassProb +
                ", sunglassProb=" + sunglassProb +
                ", skinScore=" + skinScore +
                ", procedureMask=" + procedureMask +
                ", occlusion=" + occlusion +
                ", occlusionFace=" + occlusionFace +
                ", occlusionNose=" + occlusionNose +
                ", occlusionLeftEye=" + occlusionLeftEye +
                ", occlusionRightEye=" + occlusionRightEye +
                ", occlusionMouth=" + occlusionMouth +
                '}';
    }
}
