package cn.lansatec;

import java.io.Serializable;

/**
 * Quality scores the engine reports for a face.
 */
public class KeyPoints implements Serializable {
    public float confidence;
    public float clarity;
    public float brightness;
    public float yaw;
    public float pitch;
    public float roll;
    public float mouthOpening;
    public float leftEyeOpening;
    public float rightEyeOpening;
    public float blackFrameGlassProb;
    public float sunglassProb;
    public float skinScore;
    public float procedureMask;
    public float occlusion;
    public float occlusionFace;
    public float occlusionNose;
    public float occlusionLeftEye;
    public float occlusionRightEye;
    public float occlusionMouth;

    public KeyPoints() {
    }
}
