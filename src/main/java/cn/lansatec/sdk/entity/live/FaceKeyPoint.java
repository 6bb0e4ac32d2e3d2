/*
 * Splits an array of KeyPointItem landmarks into parallel X and Y coordinate arrays and keeps the
 * reported count and score.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.KeyPointItem;

/**
 * 人脸关键点信息
 */


public class FaceKeyPoint {

    /**
     * 输出的关键点个数
     */
    public final int count;

    /**
     * 关键点X坐标
     */
    public float[] faceKeyPtXs;

    /**
     * 关键点Y坐标
     */
    public float[] faceKeyPtYs;

    /**
     * 关键点打分
     */
    public final float score;


    public FaceKeyPoint(KeyPointItem[] landmarks, int count, float score) {
        this.count = count;
        this.score = score;
        // The arrays are sized by landmarks.length, not by count; count only decides whether the
        // copy happens. For example, 5 landmarks with count 3 give arrays of length 5, while count
        // 0 or a null array leaves both arrays null. Every element must be non-null, or the loop
        // throws NullPointerException.
        if (landmarks != null && count > 0) {
            faceKeyPtXs = new float[landmarks.length];
            faceKeyPtYs = new float[landmarks.length];
            for (int i = 0; i < landmarks.length; i++) {
                faceKeyPtXs[i] = landmarks[i].x;
                faceKeyPtYs[i] = landmarks[i].y;
            }
        }
    }

    @Override
    public String toString() {
        return "FaceKeyPoint{" +
                "count=" + count +
                ", score=" + score +
                ", faceKeyPtXs=" + ((faceKeyPtXs == null) ? "空" : faceKeyPtXs.length) +
                ", faceKeyPtYs=" + ((faceKeyPtYs == null) ? "空" : faceKeyPtYs.length) +
                '}';
    }
}
