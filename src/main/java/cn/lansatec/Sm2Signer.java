package cn.lansatec;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.signers.DSAEncoding;
import org.bouncycastle.crypto.signers.DSAKCalculator;
import org.bouncycastle.crypto.signers.RandomDSAKCalculator;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.math.ec.ECConstants;

/**
 * SM2 signature (GB/T 32918.2), done by Bouncy Castle's SM2Signer with this encoding and digest:
 * the message digest is prefixed with Z, the hash of the user id (default "1234567812345678"), the
 * curve and the public key. init takes an ECPrivateKeyParameters for signing or an
 * ECPublicKeyParameters for verifying, optionally wrapped in ParametersWithID.
 */
public class Sm2Signer implements Signer, ECConstants {
    public final DSAKCalculator kCalculator;
    public Digest digest;
    public DSAEncoding encoding;
    private final SM2Signer signer;


    public Sm2Signer() {
        this(StandardDSAEncoding.INSTANCE, new SM3Digest());
    }


    public Sm2Signer(Digest digest) {
        this(StandardDSAEncoding.INSTANCE, digest);
    }

    public Sm2Signer(DSAEncoding encoding) {
        this.encoding = encoding;
        this.digest = new SM3Digest();
        this.kCalculator = new RandomDSAKCalculator();
        this.signer = new SM2Signer(encoding, digest);
    }

    public Sm2Signer(DSAEncoding encoding, Digest digest) {
        this.encoding = encoding;
        this.digest = digest;
        this.kCalculator = new RandomDSAKCalculator();
        this.signer = new SM2Signer(encoding, digest);
    }

    @Override
    public void init(boolean forSigning, CipherParameters param) {
        signer.init(forSigning, param);
    }

    @Override
    public void update(byte b) {
        signer.update(b);
    }

    @Override
    public void update(byte[] in, int off, int len) {
        signer.update(in, off, len);
    }

    @Override
    public byte[] generateSignature() throws CryptoException {
        return signer.generateSignature();
    }

    @Override
    public boolean verifySignature(byte[] signature) {
        return signer.verifySignature(signature);
    }

    @Override
    public void reset() {
        signer.reset();
    }
}
