/*
 * Reads an InputStream fully into a UTF-8 string.
 */
package com.melvotra.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StreamUtils {

    /**
     * Reads the stream to its end as UTF-8 text; null gives "".
     */
    public static String readString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding once, after all bytes are collected, keeps multi-byte characters that are split
        // across 4096-byte reads intact; the stream is not closed here.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
