package com.valtavel.ai.mocr.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Stand-in for the OCR SDK's image processor (not available): rotates a bitmap. */
public final class ImageProcessor {
    private ImageProcessor() {
    }

    /** A new bitmap turned by degrees; the source is recycled. */
    public static Bitmap a(Bitmap src, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        if (out != src) {
            src.recycle();
        }
        return out;
    }
}
