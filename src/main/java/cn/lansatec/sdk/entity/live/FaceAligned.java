/*
 * Wraps the aligned face image from a FaceAlignedInfo result as a byte array together with its
 * width and height.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.FaceAlignedInfo;

/**
 * 人脸对齐对象
 */

public class FaceAligned {
    public byte[] data;
    public int width;
    public int height;

    public FaceAligned(FaceAlignedInfo faceAlignedInfo) {
        if (faceAlignedInfo != null) {
            // Keeps a reference to the source array rather than a copy, so both objects see the
            // same bytes. A null source leaves data null and both sizes at 0.
            this.data = faceAlignedInfo.data;
            this.width = faceAlignedInfo.width;
            this.height = faceAlignedInfo.height;
        }
    }

    @Override
    public String toString() {
        return "FaceAligned{" +
                "faceAlignedData=" + (data == null ? "空" : data.length) +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
