/*
 * Sets up the sm2p256v1 curve and domain parameters once and turns raw X and Y coordinate bytes
 * into a Bouncy Castle public key. The holder class creates the shared instance on the first
 * getInstance call. buildPublicKey pads or trims each coordinate to the field length with
 * toFixedLength, then joins them into an uncompressed point.
 */
package cn.lansatec;

import java.security.SecureRandom;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;

public class Sm2KeyHelper {
    public final ECCurve curve;
    public final ECDomainParameters domainParams;
    public final ECKeyPairGenerator keyPairGenerator;

    public Sm2KeyHelper() {
        X9ECParameters p = ECNamedCurveTable.getByName("sm2p256v1");
        curve = p.getCurve();
        p.getG();
        this.domainParams = new ECDomainParameters(p.getCurve(), p.getG(), p.getN(), p.getH(), p.getSeed());
        ECKeyGenerationParameters parameters = new ECKeyGenerationParameters(this.domainParams,
                new SecureRandom());
        this.keyPairGenerator = new ECKeyPairGenerator();
        this.keyPairGenerator.init(parameters);
    }

    public static final class InstanceHolder {
        public static final Sm2KeyHelper INSTANCE = new Sm2KeyHelper();

        public static Sm2KeyHelper getInstance() {
            return INSTANCE;
        }
    }

    public static Sm2KeyHelper getInstance() {
        return Sm2KeyHelper.InstanceHolder.getInstance();
    }

    public static int getFieldByteLength(ECDomainParameters ec) {
        // Rounds bits up to whole bytes: the 256-bit sm2p256v1 field gives (256 + 7) / 8 = 32.
        return (ec.getCurve().getFieldSize() + 7) / 8;
    }

    /**
     * Returns the same array when the lengths match. A longer input keeps its last bytes (33 bytes
     * loses the first), and a shorter one is left-padded with zeros (31 bytes gets one zero in
     * front).
     */
    public static byte[] toFixedLength(int length, byte[] bytes) {
        if (bytes.length == length) {
            return bytes;
        }
        byte[] result = new byte[length];
        if (bytes.length > length) {
            System.arraycopy(bytes, bytes.length - length,
                    result, 0, length);
        } else {
            System.arraycopy(bytes, 0,
                    result, length - bytes.length, bytes.length);
        }
        return result;
    }


    public ECPublicKeyParameters buildPublicKey(byte[] xsBytes, byte[] ysBytes) {
        int fl = getFieldByteLength(domainParams);
        byte[] xs = toFixedLength(fl, xsBytes);
        byte[] ys = toFixedLength(fl, ysBytes);

        // For 32-byte coordinates this is 65 bytes: prefix, then X, then Y.
        byte[] p = new byte[xs.length + 1 + ys.length];
        // uncompressed point prefix 0x04
        p[0] = 4;

        System.arraycopy(xs, 0, p, 1, xs.length);
        System.arraycopy(ys, 0, p, 1 + xs.length, ys.length);
        return new ECPublicKeyParameters(this.curve.decodePoint(p), domainParams);
    }
}
