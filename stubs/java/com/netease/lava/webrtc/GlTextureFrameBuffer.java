package com.netease.lava.webrtc;

/** Stand-in for the NERtc (lava) texture-backed frame buffer: keeps its size and ids. */
public class GlTextureFrameBuffer {
    public final int pixelFormat;
    public int width;
    public int height;
    public int frameBufferId;
    public int textureId;

    public GlTextureFrameBuffer(int pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getFrameBufferId() {
        return frameBufferId;
    }

    public int getTextureId() {
        return textureId;
    }

    public void release() {
        width = 0;
        height = 0;
    }
}
