package cn.lansatec.sdk.entity.beauty;

/**
 * Stand-in for the beauty filter's output frame (not served).
 */
public class BeautyOutputImage {
    public final byte[] data;
    public final int width;
    public final int height;

    public BeautyOutputImage(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() { return data; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
