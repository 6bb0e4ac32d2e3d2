/*
 * Carries a landmark array, a landmark count and a score for one detected face, with plain getters
 * and setters.
 */
package cn.lansatec;

import java.io.Serializable;

public class FaceDetail implements Serializable {
    public static final int FEATURE_LENGTH = 68;

    /**
     * Null until setLandmarks is called; count is stored separately and is never checked against
     * this array's length.
     */
    public KeyPointItem[] landmarks;
    public int count;
    public float score;

    public FaceDetail() {
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLandmarks(KeyPointItem[] landmarks) {
        this.landmarks = landmarks;
    }

    public int getCount() {
        return count;
    }

    public KeyPointItem[] getLandmarks() {
        return landmarks;
    }
}
