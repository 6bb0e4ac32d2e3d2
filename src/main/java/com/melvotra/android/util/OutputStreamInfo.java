package com.melvotra.android.util;

import android.util.Base64;

public final class OutputStreamInfo {

    /**
     * Base64 (no line breaks) of a binary payload, so it can travel as text.
     */
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
