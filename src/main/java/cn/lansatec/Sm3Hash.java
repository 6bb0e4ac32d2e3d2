/*
 * Computes the 32-byte SM3 digest of a whole byte array in one call; it creates a fresh digest on
 * each call, so calls share no state.
 */
package cn.lansatec;

import java.security.Security;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Sm3Hash {

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    public static byte[] hash(byte[] data) {
        SM3Digest digest = new SM3Digest();
        digest.update(data, 0, data.length);
        byte[] ret = new byte[digest.getDigestSize()];
        digest.doFinal(ret, 0);
        return ret;
    }
}
