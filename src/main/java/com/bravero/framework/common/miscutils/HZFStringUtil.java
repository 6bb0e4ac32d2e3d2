/*
 * Static string helpers: a blank test, a null default, hex encoding and decoding of byte arrays,
 * and random letter-and-digit strings drawn from one shared SecureRandom. The hex pair
 * round-trips, since hexString2Bytes reads back the lower-case digits that bytes2HexString writes.
 */
package com.bravero.framework.common.miscutils;

import java.security.SecureRandom;

/**
 * 字符串工具
 */
public class HZFStringUtil {
    /**
     * Holds 62 characters: the digits, then lower-case letters, then upper-case letters;
     * getRandomString picks one uniformly by index for each position.
     */
    public static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isBlank(String s) {
        // Whitespace-only text counts as blank because trim removes leading and trailing
        // characters up to U+0020, so "  " is blank just like null.
        return s == null || s.trim().isEmpty();
    }

    /** value, or def when value is null */
    public static <T> T nullor(T value, T def) {
        return value == null ? def : value;
    }

    /** lower-case hex, two digits per byte */
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xF undoes sign extension: for byte -1 (0xFF), b >> 4 is -1, and masking it
            // gives 15, so the output is "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** either case; an odd length or a non-hex digit gives IllegalArgumentException */
    public static byte[] hexString2Bytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        // Example: "0aFF" gives 2 bytes: '0','a' give 0x0A, and 'F','F' give 255, stored as (byte)
        // -1.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** len letters and digits */
    public static String getRandomString(int len) {
        // A len of 0 returns ""; a negative len makes the StringBuilder constructor throw
        // NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
