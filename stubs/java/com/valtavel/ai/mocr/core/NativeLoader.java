package com.valtavel.ai.mocr.core;

import android.content.Context;

/**
 * Stand-in for the OCR SDK's native library loader (not available). The stand-in kernels and
 * models are Java, so there is no library to load.
 */
public final class NativeLoader {
    private NativeLoader() {
    }

    public static void a(Context context, String libName) {
    }
}
