package cn.lansatec;

import java.io.Serializable;

/**
 * Aligned face crop the engine reports with each detected face.
 */
public class FaceAlignedInfo implements Serializable {
    public byte[] data;
    public int width;
    public int height;

    public FaceAlignedInfo() {
    }
}
