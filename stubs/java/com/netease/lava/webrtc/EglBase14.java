package com.netease.lava.webrtc;

/** Stand-in for the NERtc (lava) EGL 1.4 wrapper; this host has no EGL 1.4. */
public class EglBase14 extends EglBase10 {
    /** The shared-context handle of an EGL 1.4 base. */
    public static class Context extends EglBase10.Context {
    }

    public EglBase14(Context sharedContext, int[] configAttributes) {
        super(sharedContext, configAttributes);
    }

    public static boolean isEGL14Supported() {
        return false;
    }
}
