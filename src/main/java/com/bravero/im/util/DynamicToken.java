/*
 * Turns a Base32 seed into six-digit time-based codes: the seed is decoded to key bytes on every
 * call, the current 30-second step is signed with HMAC-SHA1, and four bytes picked from the
 * signature become the code.
 */
package com.bravero.im.util;

import java.nio.ByteBuffer;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 动态口令（TOTP，RFC 6238）：Base32 种子，HmacSHA1，30 秒步长，6 位。
 */
public class DynamicToken {

    /**
     * Standard Base32 alphabet; a character's index in this string is its 5-bit value.
     */
    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private final String token;

    public DynamicToken(String token) {
        this.token = token;
    }

    public String getDynamicCode() throws Exception {
        return getDynamicCode(System.currentTimeMillis());
    }

    String getDynamicCode(long timeMillis) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(base32Decode(token), "HmacSHA1"));
        // The counter is whole seconds divided by 30, written as 8 big-endian bytes; 95_000 ms
        // gives step 3, so every time from 90 to 119 s gives the same code.
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(timeMillis / 1000 / 30).array());
        // The offset is 0 to 15, so offset + 3 stays inside the 20-byte SHA-1 result; masking the
        // first byte with 0x7f below keeps the value non-negative.
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format(Locale.ROOT, "%06d", binary % 1_000_000);
    }

    private static byte[] base32Decode(String s) {
        String input = s.trim().replace("=", "").replace(" ", "").toUpperCase(Locale.ROOT);
        ByteBuffer out = ByteBuffer.allocate(input.length() * 5 / 8);
        int buffer = 0;
        int bits = 0;
        for (char c : input.toCharArray()) {
            int value = BASE32.indexOf(c);
            if (value < 0) {
                throw new IllegalArgumentException("token is not Base32");
            }
            // Each character adds 5 bits and a byte is emitted once 8 are held; 16 characters give
            // 80 bits and 10 bytes, and leftover bits under 8 are dropped.
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                out.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        return out.array();
    }
}
