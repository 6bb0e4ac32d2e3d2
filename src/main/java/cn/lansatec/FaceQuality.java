package cn.lansatec;

import java.io.Serializable;

/**
 * Head pose the engine reports with each detected face.
 */
public class FaceQuality implements Serializable {
    public float pitch;
    public float roll;
    public float yaw;

    public FaceQuality() {
    }
}
