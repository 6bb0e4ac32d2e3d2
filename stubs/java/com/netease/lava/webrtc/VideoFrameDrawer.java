package com.netease.lava.webrtc;

import android.graphics.Matrix;

/** Stand-in for the NERtc (lava) frame drawer; there is no GL surface to draw on here. */
public class VideoFrameDrawer {
    public static void drawTexture(GlGenericDrawer drawer, VideoFrame.TextureBuffer buffer,
            Matrix renderMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY,
            int viewportWidth, int viewportHeight) {
    }
}
