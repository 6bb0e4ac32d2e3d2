package cn.lansatec.sdk.gldisplay;

/**
 * Stand-in for the beauty filter's GL renderer (not served): it keeps the last frame's size only.
 */
public class CWGLDisplay {
    public int lastWidth;
    public int lastHeight;

    public void render(GLFrameSurface surface, int angle, boolean disableMirror, boolean disableFlip, byte[] data,
                       int width, int height, int format) {
        lastWidth = width;
        lastHeight = height;
    }

    public void release() {
        lastWidth = 0;
        lastHeight = 0;
    }
}
