/*
 * Turns failures into text, either toString or the full printed stack trace, with empty text for
 * null, and gzips byte payloads.
 */
package com.melvotra.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.zip.GZIPOutputStream;

public final class ExceptionReader {

    /**
     * gzip of the given bytes; an empty array when compressing fails.
     */
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before out is read, which writes the gzip
        // trailer; reading inside the block would give a truncated stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            Logger2.error("compress failed", e);
            return new byte[0];
        }
        return out.toByteArray();
    }

    /**
     * "ClassName: message" of a failure.
     */
    public static String read(Throwable t) {
        return t == null ? "" : t.toString();
    }

    public static String readStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        // A PrintWriter over a StringWriter collects the whole trace, causes included, in memory.
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
