/*
 * Static helpers with no state: AES in CBC mode with PKCS5 padding using a key and IV shared with
 * the server, UTF-8 Base64 conversion without line breaks, and a streamed MD5 of a file. AES
 * errors propagate to the caller, while the MD5 helpers log failures and return null.
 */
package com.bravero.im.util;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具：登录密码等敏感字段的 AES 加密（与服务端约定的密钥），Base64 编解码，文件 MD5。
 */
public class EncryptUtils {

    /** 与服务端约定的 AES 密钥和向量（16 字节） */
    static final String AES_KEY = "bravero-oa-key-1";
    static final String AES_IV = "bravero-oa-iv-01";

    /** AES/CBC/PKCS5Padding 加密，结果 Base64 */
    public static String AESencrypt(String input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
        // Input of 5 bytes pads to one 16-byte block, which becomes 24 Base64 characters; NO_WRAP
        // keeps the result on one line.
        return Base64.encodeToString(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String base64Encoder(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String base64Decoder(String value) {
        if (value == null) {
            return null;
        }
        // DEFAULT flags accept input that contains line breaks; malformed Base64 makes
        // Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** 文件 MD5（小写十六进制），读取失败返回 null */
    public static String md5sum(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Formatter turns a negative byte into its unsigned value, so each byte gives two
                // hex digits and the 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    /**
     * Same result as md5sum, including null on failure.
     */
    public static String fileMd5(String path) {
        return md5sum(path);
    }
}
