package cn.lansatec;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.DSAEncoding;
import org.bouncycastle.crypto.signers.DSAKCalculator;
import org.bouncycastle.crypto.signers.RandomDSAKCalculator;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 signature (GB/T 32918.2) over the message digest prefixed with Z, the SM3 hash of the
 * user id (default "1234567812345678"), the curve and the public key. Signatures are encoded by
 * the DSAEncoding (ASN.1 SEQUENCE of r and s by default).
 */
public class Sm2Signer implements Signer, ECConstants {
    public static final byte[] DEFAULT_USER_ID = "1234567812345678".getBytes();

    public final DSAKCalculator kCalculator;
    public Digest digest;
    public DSAEncoding encoding;

    public ECDomainParameters ecParams;
    public ECPoint pubPoint;
    public ECKeyParameters ecKey;
    public byte[] z;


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
    }

    public Sm2Signer(DSAEncoding encoding, Digest digest) {
        this.encoding = encoding;
        this.digest = digest;
        this.kCalculator = new RandomDSAKCalculator();
    }

    /**
     * Takes an ECPrivateKeyParameters for signing or an ECPublicKeyParameters for verifying,
     * optionally wrapped in ParametersWithID (user id) and, for signing, ParametersWithRandom.
     */
    @Override
    public void init(boolean forSigning, CipherParameters param) {
        byte[] userID = DEFAULT_USER_ID;
        CipherParameters baseParam = param;
        if (baseParam instanceof ParametersWithID) {
            userID = ((ParametersWithID) baseParam).getID();
            baseParam = ((ParametersWithID) baseParam).getParameters();
            if (userID.length >= 8192) {
                throw new IllegalArgumentException("SM2 user ID must be less than 2^16 bits long");
            }
        }
        SecureRandom random = null;
        if (baseParam instanceof ParametersWithRandom) {
            random = ((ParametersWithRandom) baseParam).getRandom();
            baseParam = ((ParametersWithRandom) baseParam).getParameters();
        }
        if (forSigning) {
            ECPrivateKeyParameters privateKey = (ECPrivateKeyParameters) baseParam;
            ecKey = privateKey;
            ecParams = privateKey.getParameters();
            kCalculator.init(ecParams.getN(), random != null ? random : new SecureRandom());
            pubPoint = new FixedPointCombMultiplier().multiply(ecParams.getG(), privateKey.getD()).normalize();
        } else {
            ECPublicKeyParameters publicKey = (ECPublicKeyParameters) baseParam;
            ecKey = publicKey;
            ecParams = publicKey.getParameters();
            pubPoint = publicKey.getQ();
        }
        z = getZ(userID);
        digest.reset();
        digest.update(z, 0, z.length);
    }

    @Override
    public void update(byte b) {
        digest.update(b);
    }

    @Override
    public void update(byte[] in, int off, int len) {
        digest.update(in, off, len);
    }

    @Override
    public byte[] generateSignature() throws CryptoException {
        byte[] eHash = digestDoFinal();
        BigInteger n = ecParams.getN();
        BigInteger e = new BigInteger(1, eHash);
        BigInteger d = ((ECPrivateKeyParameters) ecKey).getD();
        FixedPointCombMultiplier multiplier = new FixedPointCombMultiplier();
        BigInteger r;
        BigInteger s;
        do {
            BigInteger k;
            do {
                k = kCalculator.nextK();
                ECPoint p = multiplier.multiply(ecParams.getG(), k).normalize();
                r = e.add(p.getAffineXCoord().toBigInteger()).mod(n);
            } while (r.equals(ZERO) || r.add(k).equals(n));
            BigInteger dPlus1Inverse = BigIntegers.modOddInverse(n, d.add(ONE));
            s = k.subtract(r.multiply(d)).mod(n);
            s = dPlus1Inverse.multiply(s).mod(n);
        } while (s.equals(ZERO));
        try {
            return encoding.encode(n, r, s);
        } catch (Exception ex) {
            throw new CryptoException("unable to encode signature: " + ex.getMessage(), ex);
        }
    }

    @Override
    public boolean verifySignature(byte[] signature) {
        try {
            BigInteger[] rs = encoding.decode(ecParams.getN(), signature);
            return verifySignature(rs[0], rs[1]);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void reset() {
        digest.reset();
        if (z != null) {
            digest.update(z, 0, z.length);
        }
    }

    public final boolean verifySignature(BigInteger r, BigInteger s) {
        BigInteger n = ecParams.getN();
        byte[] eHash = digestDoFinal();
        if (r.compareTo(ONE) < 0 || r.compareTo(n) >= 0 || s.compareTo(ONE) < 0 || s.compareTo(n) >= 0) {
            return false;
        }
        BigInteger e = new BigInteger(1, eHash);
        BigInteger t = r.add(s).mod(n);
        if (t.equals(ZERO)) {
            return false;
        }
        ECPoint x1y1 = ecParams.getG().multiply(s).add(pubPoint.multiply(t)).normalize();
        if (x1y1.isInfinity()) {
            return false;
        }
        return e.add(x1y1.getAffineXCoord().toBigInteger()).mod(n).equals(r);
    }

    public final byte[] digestDoFinal() {
        byte[] result = new byte[digest.getDigestSize()];
        digest.doFinal(result, 0);
        reset();
        return result;
    }

    /**
     * Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA), ENTL being the id length in bits.
     */
    public final byte[] getZ(byte[] userID) {
        SM3Digest zDigest = new SM3Digest();
        int bits = userID.length * 8;
        zDigest.update((byte) (bits >> 8 & 0xFF));
        zDigest.update((byte) (bits & 0xFF));
        zDigest.update(userID, 0, userID.length);
        addFieldElement(zDigest, ecParams.getCurve().getA().toBigInteger());
        addFieldElement(zDigest, ecParams.getCurve().getB().toBigInteger());
        addFieldElement(zDigest, ecParams.getG().getAffineXCoord().toBigInteger());
        addFieldElement(zDigest, ecParams.getG().getAffineYCoord().toBigInteger());
        addFieldElement(zDigest, pubPoint.getAffineXCoord().toBigInteger());
        addFieldElement(zDigest, pubPoint.getAffineYCoord().toBigInteger());
        byte[] result = new byte[zDigest.getDigestSize()];
        zDigest.doFinal(result, 0);
        return result;
    }

    public final void addFieldElement(Digest target, BigInteger value) {
        byte[] bytes = BigIntegers.asUnsignedByteArray((ecParams.getCurve().getFieldSize() + 7) / 8, value);
        target.update(bytes, 0, bytes.length);
    }
}
