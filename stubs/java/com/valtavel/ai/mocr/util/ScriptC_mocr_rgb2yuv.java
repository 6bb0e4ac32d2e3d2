package com.valtavel.ai.mocr.util;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * Stand-in for the OCR SDK's RenderScript kernel mocr_rgb2yuv (compiled script, not available):
 * the same conversion, ARGB bitmap allocation to NV21 bytes (BT.601 limited range, VU pairs per
 * 2x2 block), done in Java.
 */
public class ScriptC_mocr_rgb2yuv {
    private Allocation output;
    private int width;
    private int height;
    private int frameSize;

    /**
     * The RenderScript context is ignored here and convert runs the conversion in Java on the
     * calling thread, whereas a generated ScriptC class passes that context to its ScriptC
     * superclass to load its compiled kernel.
     */
    public ScriptC_mocr_rgb2yuv(RenderScript rs) {
    }

    public void setOutput(Allocation out) {
        this.output = out;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public void convert(Allocation in) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        in.copyTo(bmp);
        int[] argb = new int[width * height];
        bmp.getPixels(argb, 0, width, 0, 0, width, height);
        bmp.recycle();
        output.copyFrom(toNv21(argb, width, height, frameSize));
    }

    static byte[] toNv21(int[] argb, int width, int height, int frameSize) {
        byte[] yuv = new byte[frameSize * 3 / 2];
        int uv = frameSize;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                if (j % 2 == 0 && i % 2 == 0 && uv + 1 < yuv.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    yuv[uv++] = (byte) Math.max(0, Math.min(255, v));
                    yuv[uv++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return yuv;
    }
}
