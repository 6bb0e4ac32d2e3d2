package cn.lansatec;

import java.io.Serializable;

/**
 * The living image the engine keeps after detection: the encoded picture, its geometry, the face
 * crop and the face's landmarks and quality.
 */
public class LivingImageData implements Serializable {
    public byte[] data;
    public String path;
    public int width;
    public int height;
    public int rotation;
    public int orientation;
    public KeyPointItem[] landmarks;
    public int count;
    public float score;
    public long timestamp;
    public float sharpness;
    public float exposure;
    public float contrast;
    public int flags;
    public int cropX;
    public int cropY;
    public int cropWidth;
    public int cropHeight;
    public KeyPoints quality;

    public LivingImageData() {
    }
}
