/*
 * Hashes a string with MD5 and formats the 16-byte digest as 32 lowercase hex characters, two per
 * byte via byteToArrayString.
 */
package com.valtavel.mocr.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * MD5加密类
     */
    public static String md5(String s) throws NoSuchAlgorithmException {
        
        MessageDigest mdTemp = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset, so non-ASCII input can hash differently on
        // devices with different defaults.
        mdTemp.update(s.getBytes());

        byte[] md = mdTemp.digest();
        String strDigest = byteToString(md);
        return strDigest;
    }
    /**
     * 返回形式为数字跟字符串
     */
    public static String byteToArrayString(byte bByte) {
        int iRet = bByte;
        // Adding 256 maps a negative byte into 0..255; for example -1 becomes 255, which yields
        // "f" and "f".
        if (iRet < 0) {
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return strDigits[iD1] + strDigits[iD2];
    }
    /*
     * 字节数组转换为十六进制字符串
     */
    public static String byteToString(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToArrayString(bByte[i]));
        }
        return sBuffer.toString();
    }

    public static final String strDigits[] = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
}
