/*
 * Encrypts data with SM4 through the Bouncy Castle provider. encryptHex decodes a hex key, encodes
 * the input string with the platform default charset and calls encrypt with an all-zero IV.
 * encrypt always uses CBC with PKCS7 padding, and encryptHex returns its result as hex.
 * createCipher builds and initializes the JCE Cipher for any transformation string.
 */
package cn.lansatec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;

public class Sm4Cipher {

    public static final String ALGORITHM = "SM4";

    public static final String ECB_PKCS5_PADDING = "SM4/ECB/PKCS5Padding";
    public static final String ECB_NO_PADDING = "SM4/ECB/NoPadding";

    public static final String CBC_PKCS5_PADDING = "SM4/CBC/PKCS5Padding";
    public static final String CBC_PKCS7_PADDING = "SM4/CBC/PKCS7Padding";
    public static final String CBC_NO_PADDING = "SM4/CBC/NoPadding";

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * 128 bits is both the SM4 key length and its block size, so zeroIv divides it by 8 to get a
     * 16-byte IV.
     */
    public static final int KEY_SIZE = 128;

    public static String encryptHex(String hexKey, String input) throws Exception {

        byte[] key = Hex.decode(hexKey);
        byte[] in = input.getBytes();
        byte[] res = encrypt(key, zeroIv(), in);
        return Hex.toHexString(res);
    }

    public static Cipher createCipher(String algorithmName, int mode, byte[] key, byte[] iv) throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        // Uses the passed provider instance directly instead of looking one up by name; an SM4 key
        // must be 16 bytes.
        Cipher cipher = Cipher.getInstance(algorithmName, new BouncyCastleProvider());
        Key sm4Key = new SecretKeySpec(key, ALGORITHM);
        cipher.init(mode, sm4Key, new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * @return 全 0 的 iv
     */
    public static byte[] zeroIv() {
        byte[] iv = new byte[KEY_SIZE / Byte.SIZE];
        Arrays.fill(iv, (byte) 0x00);
        return iv;
    }

    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        String algorithmName = CBC_PKCS7_PADDING;
        Cipher cipher = createCipher(algorithmName, Cipher.ENCRYPT_MODE, key, iv);
        // Padding always adds 1 to 16 bytes: a 5-byte input gives 16 bytes (32 hex characters),
        // and a 16-byte input gives 32 bytes.
        return cipher.doFinal(data);
    }

}
