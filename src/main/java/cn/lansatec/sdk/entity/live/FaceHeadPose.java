/*
 * Copies the pitch, roll and yaw angles from a native FaceQuality result. FaceInfo builds it from
 * DetectResult.quality.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.FaceQuality;

/**
 * 人脸头部姿态
 */
public class FaceHeadPose {

    public float pitch;
    public float roll;
    public float yaw;


    public FaceHeadPose(FaceQuality faceQuality) {
        // A null source leaves all three angles at 0, which cannot be told apart from a real
        // reading of 0.
        if (faceQuality != null) {
            this.pitch = faceQuality.pitch;
            this.roll = faceQuality.roll;
            this.yaw = faceQuality.yaw;
        }
    }

    @Override
    public String toString() {
        return "FaceHeadPose{" +
                "pitch=" + pitch +
                ", yaw=" + yaw +
                ", roll=" + roll +
                '}';
    }
}
