package com.valtavel.mocr.util;

import android.util.Base64;

/** Base64 decoding of text such as the licence file. */
public final class B64 {
    private B64() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
