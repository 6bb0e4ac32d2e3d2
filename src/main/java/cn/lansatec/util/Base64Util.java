package cn.lansatec.util;

import android.util.Base64;

/**
 * Base64 Util
 */
public class Base64Util {

    /**
     * 编码base64（不换行）
     * @param data --[IN]需要编码的字节数组
     */
    public static String encode(byte[] data) {
        // NO_WRAP leaves out line breaks, so the result is a single line.
        return encodeWithFlags(data, Base64.NO_WRAP);
    }

    /**
     * 编码base64
     * @param data --[IN]需要编码的字节数组
     * @param flag --[IN]编码参数
     */
    public static String encodeWithFlags(byte[] data, int flag) {
        // A null array gives null instead of an exception.
        if (null == data) {
            return null;
        } else {
            return Base64.encodeToString(data, flag);
        }
    }

    /**
     * 解码base64（不换行）
     * @param urlSafeData --[IN]需要解码的字符串
     */
    public static byte[] decode(String urlSafeData) {
        return decodeWithFlags(urlSafeData, Base64.NO_WRAP);
    }

    /**
     * 解码base64
     * @param urlSafeData --[IN]需要解码的字符串
     * @param flag --[IN]解码参数
     */
    public static byte[] decodeWithFlags(String urlSafeData, int flag) {
        // No null check here, unlike encoding. The standard alphabet is expected unless the flag
        // includes Base64.URL_SAFE.
        return Base64.decode(urlSafeData, flag);
    }
}
