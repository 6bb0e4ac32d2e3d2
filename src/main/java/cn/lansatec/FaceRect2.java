package cn.lansatec;

import java.io.Serializable;

/**
 * Face box as the engine reports it, in frame pixels.
 */
public class FaceRect2 implements Serializable {
    public int x;
    public int y;
    public int width;
    public int height;

    public FaceRect2() {
    }

    public FaceRect2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
