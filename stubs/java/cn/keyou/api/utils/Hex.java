package cn.keyou.api.utils;

/**
 * Stand-in for the key-management client's hex helper (not served).
 */
public class Hex {
    public static byte[] decode(String hex) {
        return org.bouncycastle.util.encoders.Hex.decode(hex);
    }

    public static String encode(byte[] data) {
        return org.bouncycastle.util.encoders.Hex.toHexString(data);
    }
}
