package com.netease.lava.webrtc;

import android.opengl.GLES20;

/** Stand-in for the NERtc (lava) shader program wrapper. */
public class GlShader {
    public final int program;

    public GlShader(int program) {
        this.program = program;
    }

    public int getUniformLocation(String label) {
        return GLES20.glGetUniformLocation(program, label);
    }
}
