package com.netease.lava.webrtc;

/**
 * Stand-in for the NERtc (lava) EGL wrapper. There is no EGL display on this host: the
 * stand-ins keep the surface and context state the callers drive, without a GPU.
 */
public interface EglBase {
    int EGL_OPENGL_ES2_BIT = 4;
    int[] CONFIG_PLAIN = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, EGL_OPENGL_ES2_BIT, 0x3038};
    int[] CONFIG_PIXEL_BUFFER = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, EGL_OPENGL_ES2_BIT,
            0x3033, 0x0001, 0x3038};

    /** An EGL context that another EglBase may share. */
    interface Context {
    }

    void createDummyPbufferSurface();

    void makeCurrent();

    void detachCurrent();

    void release();
}
