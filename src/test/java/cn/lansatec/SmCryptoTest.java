/*
 * Checks the project's SM2, SM3 and SM4 helpers against Bouncy Castle engines used directly. One
 * SM2 key pair is made when the class loads and is shared by these tests and by
 * CwLivePresenterTest through publicKeyHex, sm2Decrypt and sm4Decrypt. Those helpers undo what the
 * production code outputs: SM2 ciphertext in C1C2C3 order is opened with the private key, and
 * SM4-CBC with PKCS7 padding and a 16-byte zero IV is decrypted. The signature test signs once,
 * then changes the message, the ID and the key one at a time, and each change must make
 * verification fail.
 */
package cn.lansatec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lansatec.util.Base64Util;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.Arrays;

/** SM2 (C1C2C3 encryption, signatures), SM3 and SM4 (CBC, PKCS7, zero IV) as the result protocol uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmCryptoTest {

    /**
     * Generated once per class load, so every caller in the run encrypts for and decrypts with the
     * same pair; the generator comes from the Sm2KeyHelper singleton.
     */
    static final AsymmetricCipherKeyPair KEYS = Sm2KeyHelper.getInstance().keyPairGenerator.generateKeyPair();

    /** The public key as the config carries it: 04 | X | Y in hex. */
    public static String publicKeyHex() {
        // getEncoded(false) gives the uncompressed point, so the hex is 130 digits: 2 for the 04
        // prefix, then 64 for X and 64 for Y, which is why callers slice it at 2 and 66.
        return Hex.toHexString(((ECPublicKeyParameters) KEYS.getPublic()).getQ().getEncoded(false));
    }

    public static byte[] sm2Decrypt(byte[] c1c2c3) throws Exception {
        // The mode must match the order the encrypting side writes; data in the other order fails
        // the engine's hash check and throws.
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C2C3);
        engine.init(false, KEYS.getPrivate());
        return engine.processBlock(c1c2c3, 0, c1c2c3.length);
    }

    public static byte[] sm4Decrypt(byte[] key, byte[] cipherText) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()), new PKCS7Padding());
        // false selects decryption; the 16 zero bytes are one SM4 block of IV, and the round trip
        // only succeeds if the encrypting side uses the same IV.
        cipher.init(false, new ParametersWithIV(new KeyParameter(key), new byte[16]));
        // getOutputSize allows for the worst case, so out can be longer than the plaintext; n
        // counts the bytes really written, and doFinal removes the PKCS7 padding, so the copy is
        // trimmed to n.
        byte[] out = new byte[cipher.getOutputSize(cipherText.length)];
        int n = cipher.processBytes(cipherText, 0, cipherText.length, out, 0);
        n += cipher.doFinal(out, n);
        return Arrays.copyOf(out, n);
    }

    @Test
    public void sm2EncryptsForThePublicKeyInBase64AndHex() throws Exception {
        String pk = publicKeyHex();
        byte[] workKey = "0123456789abcdef".getBytes();
        // X is hex digits 2 to 65 and Y is everything from 66 on, with the 04 prefix skipped; this
        // form of the call returns Base64.
        String base64 = Sm2Cipher.encrypt(pk.substring(2, 66), pk.substring(66), workKey);
        assertArrayEquals(workKey, sm2Decrypt(Base64Util.decode(base64)));
        // 130 hex digits (with 04) or 128 (without) are both taken
        assertArrayEquals(workKey, sm2Decrypt(Hex.decode(Sm2Cipher.encryptToHex(pk, workKey))));
        assertArrayEquals(workKey, sm2Decrypt(Hex.decode(Sm2Cipher.encryptToHex(pk.substring(2), workKey))));
        // An empty X coordinate makes encrypt return null instead of throwing.
        assertEquals(null, Sm2Cipher.encrypt("", pk.substring(66), workKey));
    }

    @Test
    public void sm3AndSm4MatchTheStandard() throws Exception {
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                Hex.toHexString(Sm3Hash.hash("abc".getBytes())));
        // 32 hex digits decode to the 16-byte SM4 key.
        String key = "0123456789abcdeffedcba9876543210";
        String cipherHex = Sm4Cipher.encryptHex(key, "request-id-42");
        // 13 plaintext bytes pad to one 16-byte block, which is 32 hex digits; a 16-byte plaintext
        // would take two blocks, or 64 digits.
        assertEquals(32, cipherHex.length());
        assertEquals("request-id-42", new String(sm4Decrypt(Hex.decode(key), Hex.decode(cipherHex))));
    }

    @Test
    public void sm2SignatureVerifiesOnlyForTheSameMessageKeyAndId() throws Exception {
        byte[] msg = "message digest".getBytes();
        Sm2Signer signer = new Sm2Signer();
        signer.init(true, KEYS.getPrivate());
        signer.update(msg, 0, msg.length);
        byte[] signature = signer.generateSignature();

        Sm2Signer verifier = new Sm2Signer();
        verifier.init(false, KEYS.getPublic());
        verifier.update(msg, 0, msg.length);
        assertTrue(verifier.verifySignature(signature));
        // One more byte makes the hashed data differ from what was signed, so the same signature
        // is rejected.
        verifier.update((byte) 'x');
        assertFalse(verifier.verifySignature(signature));

        // The user ID goes into the hash that SM2 signs, so the same public key with a different
        // ID rejects the signature.
        verifier.init(false, new ParametersWithID(KEYS.getPublic(), "another-user".getBytes()));
        verifier.update(msg, 0, msg.length);
        assertFalse(verifier.verifySignature(signature));

        ECPrivateKeyParameters other = (ECPrivateKeyParameters) Sm2KeyHelper.getInstance().keyPairGenerator.generateKeyPair().getPrivate();
        Sm2Signer otherSigner = new Sm2Signer();
        otherSigner.init(true, other);
        otherSigner.update(msg, 0, msg.length);
        // Re-initialising with the bare key brings back the default ID, so only the signing key
        // differs in this last check.
        verifier.init(false, KEYS.getPublic());
        verifier.update(msg, 0, msg.length);
        assertFalse(verifier.verifySignature(otherSigner.generateSignature()));
    }
}
