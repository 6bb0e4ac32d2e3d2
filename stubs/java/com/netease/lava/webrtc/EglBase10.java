/*
 * Flags replace EGL state; the shared context is ignored, unlike WebRTC, which creates an EGL
 * context sharing it.
 */
package com.netease.lava.webrtc;

/** Stand-in for the NERtc (lava) EGL 1.0 wrapper (see {@link EglBase}). */
public class EglBase10 implements EglBase {
    /** The shared-context handle of an EGL 1.0 base. */
    public static class Context implements EglBase.Context {
    }

    public final int[] configAttributes;
    public boolean hasSurface;
    public boolean current;
    public boolean released;

    public EglBase10(Context sharedContext, int[] configAttributes) {
        this.configAttributes = configAttributes;
    }

    @Override
    public void createDummyPbufferSurface() {
        if (hasSurface) {
            throw new RuntimeException("Already has an EGLSurface");
        }
        hasSurface = true;
    }

    @Override
    public void makeCurrent() {
        if (!hasSurface) {
            throw new RuntimeException("No EGLSurface - can't make current");
        }
        current = true;
    }

    @Override
    public void detachCurrent() {
        current = false;
    }

    @Override
    public void release() {
        hasSurface = false;
        current = false;
        released = true;
    }
}
