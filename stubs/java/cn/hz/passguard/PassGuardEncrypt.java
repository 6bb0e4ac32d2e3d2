package cn.hz.passguard;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the secure keyboard vendor's PassGuardEncrypt, the Java front of the native
 * libHZPassGuard (not available). The same jobs are done here in Java:
 * - makeKey/Encrypt/Decrypt: the keyboard's per-instance buffer key. makeKey returns a handle to a
 *   random AES key held in this process; Encrypt gives Base64(iv | AES-GCM ciphertext).
 * - getCipherText(plain, cipherKey): AES-CBC under the cipher key, Base64(iv | ciphertext).
 * - getCipher2(eccKey, plain): SM2/SM4 envelope, hex(SM2(sm4 key)) + "," + hex(iv | SM4-CBC).
 * - getCipher3(plain): SM3 digest, hex. getCipher4(cipherKey, plain): SM4-CBC, Base64(iv | ct).
 * - encryptWithPublicKey: RSA PKCS#1 v1.5 with a hex PKCS#1 RSAPublicKey, over factor + plain, hex.
 * - encryptWithEccKey and b: SM2 (C1C3C2) with an "x|y" hex point, over factor + plain, hex.
 * - encrypt(plain, appId, secret): deterministic AES-CBC, key SHA-256(secret), iv MD5(appId).
 * - getMd5: hex MD5. passlevel: {level 0..3, 3}.
 * Key material that can't be used gives null.
 */
public final class PassGuardEncrypt {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Integer, SecretKeySpec> KEYS = new ConcurrentHashMap<>();

    private PassGuardEncrypt() {
    }

    public static int makeKey() {
        byte[] k = random(32);
        while (true) {
            int handle = RANDOM.nextInt();
            if (handle != 0 && KEYS.putIfAbsent(handle, new SecretKeySpec(k, "AES")) == null) {
                return handle;
            }
        }
    }

    public static String Encrypt(String plain, int key) {
        SecretKeySpec k = KEYS.get(key);
        if (plain == null || k == null) {
            return null;
        }
        try {
            byte[] iv = random(12);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, k, new javax.crypto.spec.GCMParameterSpec(128, iv));
            return b64(concat(iv, c.doFinal(utf8(plain))));
        } catch (Exception e) {
            return null;
        }
    }

    public static String Decrypt(String cipherText, int key) {
        SecretKeySpec k = KEYS.get(key);
        if (cipherText == null || k == null) {
            return null;
        }
        try {
            byte[] all = Base64.getDecoder().decode(cipherText);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, k, new javax.crypto.spec.GCMParameterSpec(128, all, 0, 12));
            return new String(c.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCipherText(String plain, String cipherKey) {
        if (plain == null || cipherKey == null) {
            return null;
        }
        byte[] key = utf8(cipherKey);
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            key = digest("SHA-256", key);
        }
        byte[] iv = random(16);
        return b64(concat(iv, aesCbc(key, iv, utf8(plain))));
    }

    public static String getCipher2(String eccKey, String plain) {
        if (plain == null) {
            return null;
        }
        byte[] sm4Key = random(16);
        byte[] wrapped = sm2(eccKey, sm4Key);
        if (wrapped == null) {
            return null;
        }
        byte[] iv = random(16);
        return Hex.toHexString(wrapped) + "," + Hex.toHexString(concat(iv, sm4Cbc(sm4Key, iv, utf8(plain))));
    }

    public static String getCipher3(String plain) {
        if (plain == null) {
            return null;
        }
        SM3Digest d = new SM3Digest();
        byte[] in = utf8(plain);
        d.update(in, 0, in.length);
        byte[] out = new byte[d.getDigestSize()];
        d.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    public static String getCipher4(String cipherKey, String plain) {
        if (plain == null || cipherKey == null) {
            return null;
        }
        byte[] key = utf8(cipherKey);
        if (key.length != 16) {
            key = java.util.Arrays.copyOf(digest("SHA-256", key), 16);
        }
        byte[] iv = random(16);
        return b64(concat(iv, sm4Cbc(key, iv, utf8(plain))));
    }

    public static String getMd5(String plain) {
        return plain == null ? null : Hex.toHexString(digest("MD5", utf8(plain)));
    }

    /** {level, 3}: 0 under six characters, else the number of kinds used (digit, lower, upper, other), at most 3. */
    public static int[] passlevel(String plain) {
        int level = 0;
        if (plain != null && plain.length() >= 6) {
            boolean digit = false, lower = false, upper = false, other = false;
            for (char ch : plain.toCharArray()) {
                if (ch >= '0' && ch <= '9') digit = true;
                else if (ch >= 'a' && ch <= 'z') lower = true;
                else if (ch >= 'A' && ch <= 'Z') upper = true;
                else other = true;
            }
            level = Math.min(3, (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0));
        }
        return new int[]{level, 3};
    }

    public static String encryptWithPublicKey(String plain, String cipherKey, String publicKey) {
        if (plain == null || publicKey == null) {
            return null;
        }
        try {
            RSAPublicKey k = RSAPublicKey.getInstance(Hex.decode(publicKey));
            java.security.PublicKey pub = KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(k.getModulus(), k.getPublicExponent()));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, pub);
            return Hex.toHexString(c.doFinal(utf8(nz(cipherKey) + plain)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptWithEccKey(String plain, String cipherKey, String eccKey) {
        if (plain == null) {
            return null;
        }
        byte[] out = sm2(eccKey, utf8(nz(cipherKey) + plain));
        return out == null ? null : Hex.toHexString(out);
    }

    public static String b(String rand, String data, String sm2Key) {
        return encryptWithEccKey(data, rand, sm2Key);
    }

    public static String encrypt(String plain, String appId, String secret) {
        if (plain == null) {
            return null;
        }
        byte[] key = digest("SHA-256", utf8(nz(secret)));
        byte[] iv = digest("MD5", utf8(nz(appId)));
        return b64(aesCbc(key, iv, utf8(plain)));
    }

    private static byte[] sm2(String eccKey, byte[] data) {
        if (eccKey == null || eccKey.indexOf('|') < 0) {
            return null;
        }
        try {
            String[] xy = eccKey.split("\\|");
            X9ECParameters p = GMNamedCurves.getByName("sm2p256v1");
            ECDomainParameters dom = new ECDomainParameters(p.getCurve(), p.getG(), p.getN(), p.getH());
            ECPublicKeyParameters pub = new ECPublicKeyParameters(
                    p.getCurve().createPoint(new BigInteger(xy[0], 16), new BigInteger(xy[1], 16)), dom);
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(pub, RANDOM));
            return engine.processBlock(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] sm4Cbc(byte[] key, byte[] iv, byte[] data) {
        try {
            PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()));
            c.init(true, new ParametersWithIV(new KeyParameter(key), iv));
            byte[] out = new byte[c.getOutputSize(data.length)];
            int n = c.processBytes(data, 0, data.length, out, 0);
            n += c.doFinal(out, n);
            return java.util.Arrays.copyOf(out, n);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aesCbc(byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String alg, byte[] data) {
        try {
            return MessageDigest.getInstance(alg).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }
}
