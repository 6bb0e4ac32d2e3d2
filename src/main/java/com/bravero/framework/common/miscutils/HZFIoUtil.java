package com.bravero.framework.common.miscutils;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.types.HZFCallback1;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * IO工具
 */
public class HZFIoUtil {

    public interface HZFTryDoAction<T> {
        T call() throws Exception;
    }

    /** action's result, or null when it throws */
    public static <T> T tryDo(HZFTryDoAction<T> action) {
        try {
            return action.call();
        } catch (Exception e) {
            return null;
        }
    }

    /** Copies all of in to out, then closes both (block-encrypting streams write their last block on close). */
    public static void streamCopy(InputStream in, OutputStream out) throws HZFException {
        streamCopy(in, out, 0L, false, null);
    }

    /**
     * Copies all of in to out and closes both. With md5 the MD5 of the copied bytes comes back as
     * hex, otherwise null. With a callback and a known total (&gt; 0) each new whole percentage is
     * reported.
     */
    public static String streamCopy(InputStream in, OutputStream out, long total, boolean md5,
                                    HZFCallback1<Integer> percentCallback) throws HZFException {
        try {
            MessageDigest digest = md5 ? MessageDigest.getInstance("MD5") : null;
            byte[] buf = new byte[8192];
            long copied = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                if (digest != null) {
                    digest.update(buf, 0, n);
                }
                copied += n;
                if (percentCallback != null && total > 0) {
                    int percent = (int) Math.min(100, copied * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        percentCallback.call(percent);
                    }
                }
            }
            out.flush();
            out.close();
            return digest == null ? null : HZFStringUtil.bytes2HexString(digest.digest());
        } catch (Exception e) {
            throw new HZFException(HZFErrTable.IO_ERROR, e);
        } finally {
            close(out);
            close(in);
        }
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            HZFLogUtil.ex(e);
        }
    }

    /** The big-endian int at off (the length prefix HZFAesOutputStream writes). */
    public static int byteToInt(byte[] bytes, int off) throws HZFException {
        if (bytes == null || off < 0 || off + 4 > bytes.length) {
            throw new HZFException(HZFErrTable.NOT_SUPPORTED);
        }
        return ((bytes[off] & 0xFF) << 24) | ((bytes[off + 1] & 0xFF) << 16) | ((bytes[off + 2] & 0xFF) << 8)
                | (bytes[off + 3] & 0xFF);
    }

    public static byte[] intToByte(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** a and b joined by exactly one "/" */
    public static String pathCombine(String a, String b) {
        if (a.endsWith("/")) {
            a = a.substring(0, a.length() - 1);
        }
        if (b.startsWith("/")) {
            b = b.substring(1);
        }
        return a + "/" + b;
    }
}
