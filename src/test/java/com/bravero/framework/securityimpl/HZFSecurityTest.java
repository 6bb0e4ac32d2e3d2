/*
 * Checks the security layer by round trips and known outputs. Data encrypted by the builder's AES
 * and nas encrypters, or by the HZFSecUtil helpers, must decrypt back to PLAIN, and digests must
 * match fixed hex strings. The RSA cases pair a bundled certificate resource with its PKCS#8
 * private key. Output made with the certificate's public key is opened by a plain JCE Cipher, and
 * a signature made with the private key must pass HZFSecUtil.verify. Refusals are checked through
 * assertCode by the HZFErrTable code of the HZFException that is thrown.
 */
package com.bravero.framework.securityimpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFStringUtil;
import com.bravero.framework.security.HZFEncrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/** The crypto builder and HZFSecUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HZFSecurityTest {
    /**
     * Multi-byte UTF-8 characters sit beside ASCII, so the round trips also prove that non-ASCII
     * bytes survive. The value is 6 + 22 = 28 bytes.
     */
    static final byte[] PLAIN = "明文 plain text 0123456789".getBytes(StandardCharsets.UTF_8);
    static final byte[] KEY16 = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    /**
     * Each call opens a new stream, because verify and rsa consume the stream they are given and a
     * used stream cannot be read again.
     */
    static InputStream cert() {
        return HZFSecurityTest.class.getResourceAsStream("/hzf/cert.pem");
    }

    /**
     * This must be the private key of the cert.pem certificate, or every certificate round trip
     * fails.
     */
    static PrivateKey certKey() throws Exception {
        byte[] der = HZFSecurityTest.class.getResourceAsStream("/hzf/key.pk8").readAllBytes();
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    @Test
    public void builderRoundTripsAndDigests() throws Exception {
        // The builder is called in the order getEncrypt, setKey, create; the refusals test shows
        // that a bad key already fails at setKey.
        HZFEncrypt aes = new HZFSDIBuilder().getEncrypt("AES").setKey(KEY16).create();
        assertArrayEquals(PLAIN, aes.dec2Bin(aes.enc2Bin(PLAIN)));
        assertArrayEquals(PLAIN, HZFSecUtil.aesCBCDecode(HZFSecUtil.aesCBC(PLAIN, KEY16, KEY16), KEY16, KEY16));
        assertArrayEquals(PLAIN, HZFSecUtil.desDecode(HZFSecUtil.des(PLAIN, KEY16), KEY16));
        // DES keeps the first 8 key bytes
        assertArrayEquals(HZFSecUtil.des(PLAIN, KEY16), HZFSecUtil.des(PLAIN, "01234567".getBytes()));
        // Two input bytes give three Base64 characters plus one padding sign.
        assertEquals("aGk=", HZFSecUtil.base64("hi".getBytes()));
        assertArrayEquals(PLAIN, HZFSecUtil.base64Decode(HZFSecUtil.base64(PLAIN)));
        // These are the standard MD5 and SHA-1 digests of "abc", expected as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HZFSecUtil.md5("abc".getBytes()));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HZFSecUtil.sha1("abc".getBytes()));
    }

    @Test
    public void rsaWithKeysRawKeyBytesAndCertificate() throws Exception {
        // PLAIN's 28 bytes fit in one PKCS#1 v1.5 block for any key of 512 bits or more (64
        // modulus bytes minus 11 gives 53).
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] c = HZFSecUtil.rsa(PLAIN, pair.getPublic());
        assertArrayEquals(PLAIN, HZFSecUtil.rsaDecode(c, pair.getPrivate()));
        // raw encoded key bytes: X.509 public key, PKCS#8 private key
        byte[] c2 = HZFSecUtil.rsa(PLAIN, pair.getPublic().getEncoded());
        assertNotNull(c2);
        assertArrayEquals(PLAIN, HZFSecUtil.rsaDecode(c2, pair.getPrivate().getEncoded()));
        // Bytes that do not parse as an encoded key make rsa return null rather than throw.
        assertNull(HZFSecUtil.rsa(PLAIN, new byte[]{1, 2, 3}));
        // certificate: encrypt with its public key, the holder of the private key decrypts
        byte[] c3 = HZFSecUtil.rsa(PLAIN, cert());
        // Decrypting with the JCE instead of HZFSecUtil checks that rsa emits standard
        // PKCS#1-padded RSA output.
        Cipher dec = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        dec.init(Cipher.DECRYPT_MODE, certKey());
        assertArrayEquals(PLAIN, dec.doFinal(c3));
    }

    @Test
    public void verifyChecksASignedDigest() throws Exception {
        HZFEncrypt md5 = new HZFSDIBuilder().getEncrypt("MD5").create();
        Cipher signer = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        signer.init(Cipher.ENCRYPT_MODE, certKey());
        // The signature is built by hand: the MD5 digest of PLAIN is encrypted with the private
        // key and hex-encoded, which is the form the test passes to verify.
        String signed = HZFStringUtil.bytes2HexString(signer.doFinal(MessageDigest.getInstance("MD5").digest(PLAIN)));
        assertTrue(HZFSecUtil.verify(PLAIN, signed, md5, cert()));
        // The same signature over different data must be rejected.
        assertFalse(HZFSecUtil.verify("other".getBytes(), signed, md5, cert()));
    }

    @Test
    public void presetEncrypt1PartsOpenWithTheCertificateKey() throws Exception {
        String out = HZFSecUtil.presetEncrypt1("payload", cert());
        // The output is three fields joined by one control character: an MD5 hex check, the Base64
        // AES-CBC ciphertext and the Base64 RSA-wrapped temporary key.
        String[] parts = out.split("\u001d");
        assertEquals(3, parts.length);
        Cipher dec = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        dec.init(Cipher.DECRYPT_MODE, certKey());
        byte[] tmpKey = dec.doFinal(HZFSecUtil.base64Decode(parts[2]));
        // A 16-byte temporary key means the payload is encrypted with AES-128.
        assertEquals(16, tmpKey.length);
        byte[] iv = HZFNativeSecurity.getIV().getBytes(StandardCharsets.UTF_8);
        assertEquals("payload", new String(HZFSecUtil.aesCBCDecode(HZFSecUtil.base64Decode(parts[1]), tmpKey, iv), StandardCharsets.UTF_8));
        // The check field is the MD5 of the key bytes read as UTF-8 text followed by the payload,
        // encoded with the platform's default charset.
        assertEquals(HZFSecUtil.md5((new String(tmpKey, StandardCharsets.UTF_8) + "payload").getBytes()), parts[0]);
    }

    @Test
    public void nasMixesBeforeAesAndRoundTrips() throws Exception {
        HZFEncrypt nas = new HZFSDIBuilder().getEncrypt("nas").create();
        byte[] c = nas.enc2Bin(PLAIN);
        assertArrayEquals(PLAIN, nas.dec2Bin(c));
        // This AES encrypter uses the key that HZFNativeSecurity.gk(32, 7) returns; opening nas
        // output with it must not give PLAIN.
        HZFEncrypt sameKeyAes = new HZFSDIBuilder().getEncrypt("AES").setKey(HZFNativeSecurity.gk(32, 7)).create();
        assertFalse(java.util.Arrays.equals(PLAIN, sameKeyAes.dec2Bin(c)));
        byte[] mixed = sameKeyAes.dec2Bin(c);
        // Applying mix with 5 over the whole array turns the AES-decrypted form back into PLAIN,
        // so nas output is AES over a mixed form of the data.
        assertArrayEquals(PLAIN, HZFNativeSecurity.mix(mixed, 0, mixed.length, 5));
    }

    @Test
    public void refusals() {
        // An unknown algorithm, a 10-byte AES key, any key for MD5, and 5 bytes of ciphertext (not
        // a multiple of the 16-byte block) must each throw the code shown.
        assertCode(HZFErrTable.NOT_SUPPORTED, () -> new HZFSDIBuilder().getEncrypt("ROT13"));
        assertCode(HZFErrTable.SE_ILLEGAL_KEY, () -> new HZFSDIBuilder().getEncrypt("AES").setKey(new byte[10]));
        assertCode(HZFErrTable.NOT_SUPPORTED, () -> new HZFSDIBuilder().getEncrypt("MD5").setKey(KEY16));
        assertCode(HZFErrTable.SE_ENCDEC_ERROR, () -> new HZFSDIBuilder().getEncrypt("AES").setKey(KEY16).create().dec2Bin(new byte[5]));
        // The static aes helper reports a bad key by returning null instead of throwing.
        assertNull(HZFSecUtil.aes(PLAIN, new byte[10]));
    }

    /**
     * A functional interface lets the lambdas above throw the checked HZFException.
     */
    interface Action {
        void run() throws HZFException;
    }

    /**
     * Passes only when action throws an HZFException with exactly this code; a normal return
     * fails, and other exceptions leave the test as an error.
     */
    static void assertCode(int code, Action action) {
        try {
            action.run();
            fail("no HZFException");
        } catch (HZFException e) {
            assertEquals(code, e.getCode());
        }
    }
}
