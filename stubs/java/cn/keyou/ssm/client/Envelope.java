package cn.keyou.ssm.client;

import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;

import cn.lansatec.Sm2KeyHelper;

/**
 * Stand-in for the key-management client's digital envelope (not served), done with
 * bouncycastle: a random SM4 key (ECB, PKCS7) or SM3-HMAC key, wrapped with SM2 under the given
 * public key.
 */
public class Envelope {
    public byte[] ciphertext;
    public byte[] encryptedKey;
    public byte[] hmac;

    public byte[] getCiphertext() {
        return ciphertext;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public byte[] getHmac() {
        return hmac;
    }

    public static Envelope ecbEnvelopeEncrypt(AsymmetricKey key, String algorithm, int keyBits, String padding, byte[] data) throws Exception {
        byte[] workKey = randomKey(keyBits);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(true, new KeyParameter(workKey));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        Envelope envelope = new Envelope();
        envelope.ciphertext = Arrays.copyOf(out, len);
        envelope.encryptedKey = wrap(key, workKey);
        return envelope;
    }

    public static Envelope hmac(AsymmetricKey key, int keyBits, String digest, String padding, byte[] data) throws Exception {
        byte[] macKey = randomKey(keyBits);
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(macKey));
        mac.update(data, 0, data.length);
        Envelope envelope = new Envelope();
        envelope.hmac = new byte[mac.getMacSize()];
        mac.doFinal(envelope.hmac, 0);
        envelope.encryptedKey = wrap(key, macKey);
        return envelope;
    }

    public static byte[] randomKey(int keyBits) {
        byte[] key = new byte[keyBits / 8];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public static byte[] wrap(AsymmetricKey key, byte[] plain) throws Exception {
        byte[] point = key.publicKey;
        int off = point.length == 65 ? 1 : 0;
        byte[] x = Arrays.copyOfRange(point, off, off + 32);
        byte[] y = Arrays.copyOfRange(point, off + 32, off + 64);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(Sm2KeyHelper.getInstance().buildPublicKey(x, y), new SecureRandom()));
        return engine.processBlock(plain, 0, plain.length);
    }
}
