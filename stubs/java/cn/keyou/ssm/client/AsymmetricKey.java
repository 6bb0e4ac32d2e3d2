package cn.keyou.ssm.client;

/**
 * Stand-in for the key-management client's asymmetric key (not served): an uncompressed public
 * point (64 bytes X|Y, or 65 with the 04 prefix) and an optional private key.
 */
public class AsymmetricKey {
    public final Algorithm algorithm;
    public final byte[] publicKey;
    public final byte[] privateKey;

    public AsymmetricKey(Algorithm algorithm, byte[] publicKey, byte[] privateKey) {
        this.algorithm = algorithm;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }
}
