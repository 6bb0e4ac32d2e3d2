/*
 * Provides static SM2 public-key encryption over Bouncy Castle. encryptToHex splits a hex public
 * key into X and Y. encrypt builds the curve point through the shared Sm2KeyHelper instance, runs
 * SM2Engine and returns Base64 text, which encryptToHex turns into hex. Encryption failures come
 * back as null.
 */
package cn.lansatec;

import android.text.TextUtils;

import cn.lansatec.util.Base64Util;

import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;
import org.bouncycastle.util.encoders.Hex;

public class Sm2Cipher {

    /**
     * Ciphertext is laid out as C1 (ephemeral point), C2 (masked data), C3 (SM3 hash), the order a
     * decryptor must expect.
     */
    private static final SM2Engine.Mode mode = SM2Engine.Mode.C1C2C3;

    public Sm2Cipher() {
        // Only the static methods are meant to be used; any instantiation throws.
        throw new UnsupportedOperationException("util class cant be instantiation");
    }

    /**
     * Encrypt string.
     *
     * @param publicKeyX the publicKeyX
     * @param publicKeyY the publicKeyY
     * @param data       the plain
     * @return the Base64 string, or null on failure
     */
    public static String encrypt(String publicKeyX, String publicKeyY, byte[] data) {
        // Returns null on null or empty coordinates; data must be non-null or data.length throws.
        if (TextUtils.isEmpty(publicKeyX) || TextUtils.isEmpty(publicKeyY)) {
            return null;
        }
        ECPublicKeyParameters ecPublicKey = Sm2KeyHelper.getInstance().buildPublicKey(ByteUtils.fromHexString(publicKeyX),
                ByteUtils.fromHexString(publicKeyY));
        SM2Engine sm2Engine = new SM2Engine(mode);
        SecureRandom random = new SecureRandom();
        ParametersWithRandom pwr = new ParametersWithRandom(ecPublicKey, random);
        sm2Engine.init(true, pwr);
        byte[] c = null;
        try {
            c = sm2Engine.processBlock(data, 0, data.length);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
            return null;
        }

        return Base64Util.encodeWithFlags(c, 2);
    }


    /**
     * Encrypt to a hex string.
     *
     * @param publicKey the public key
     * @param data      the plain
     * @return the hex string, or null on failure
     */
    public static String encryptToHex(String publicKey, byte[] data) {
        // A 130-character key is 65 bytes, so its leading byte (the uncompressed-point prefix) is
        // dropped, leaving 128 characters: X is characters 0–63 and Y is 64–127. A shorter key
        // throws StringIndexOutOfBoundsException.
        if (publicKey.length() == 130) {
            publicKey = publicKey.substring(2);
        }
        String publicKeyX = publicKey.substring(0, 64);
        String publicKeyY = publicKey.substring(64, 64 * 2);
        String encrypt = encrypt(publicKeyX, publicKeyY, data);
        if (TextUtils.isEmpty(encrypt)) {
            return null;
        }
        byte[] bytes = Base64Util.decode(encrypt);
        return Hex.toHexString(bytes);
    }

}
