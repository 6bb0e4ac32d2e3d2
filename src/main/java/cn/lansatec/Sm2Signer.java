package cn.lansatec;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.signers.DSAEncoding;
import org.bouncycastle.crypto.signers.DSAKCalculator;
import org.bouncycastle.crypto.signers.RandomDSAKCalculator;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.math.ec.ECConstants;

public class Sm2Signer implements Signer, ECConstants {
    public final DSAKCalculator kCalculator;
    public Digest digest;


    public Sm2Signer() {
        this(StandardDSAEncoding.INSTANCE, new SM3Digest());
    }


    public Sm2Signer(Digest digest) {
        this(StandardDSAEncoding.INSTANCE, digest);
    }

    public Sm2Signer(DSAEncoding encoding) {
        this.digest = new SM3Digest();
        this.kCalculator = new RandomDSAKCalculator();
    }

    public Sm2Signer(DSAEncoding encoding, Digest digest) {
        this.kCalculator = new RandomDSAKCalculator();
    }

}
