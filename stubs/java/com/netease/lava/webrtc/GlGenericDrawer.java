package com.netease.lava.webrtc;

/**
 * Stand-in for the NERtc (lava) generic texture drawer: keeps the fragment shader and the
 * callbacks; drawing needs a GL context, which this host lacks.
 */
public class GlGenericDrawer {
    /** Hooks for the caller's shader uniforms. */
    public interface ShaderCallbacks {
        void onNewShader(GlShader shader);

        void onPrepareShader(GlShader shader, float[] texMatrix, int frameWidth, int frameHeight,
                int viewportWidth, int viewportHeight);
    }

    public final String fragmentShader;
    public final ShaderCallbacks shaderCallbacks;
    public boolean released;

    public GlGenericDrawer(String fragmentShader, ShaderCallbacks shaderCallbacks) {
        this.fragmentShader = fragmentShader;
        this.shaderCallbacks = shaderCallbacks;
    }

    public void release() {
        released = true;
    }
}
