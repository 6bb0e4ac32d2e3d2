package com.valtavel.ai.mocr.core.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

/** Stand-in for the OCR SDK's stream helpers (not available): copy, close quietly, read. */
public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable c) {
        a(c);
    }

    public static void a(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            total += n;
        }
        return total;
    }

    /** Copies the stream to out and closes the stream. */
    public static long a(InputStream in, OutputStream out) throws IOException {
        try {
            return copy(in, out);
        } finally {
            a(in);
        }
    }

    public static String toString(InputStream in, Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return new String(out.toByteArray(), charset);
    }

    /** The bytes of a file. */
    public static byte[] a(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }
}
