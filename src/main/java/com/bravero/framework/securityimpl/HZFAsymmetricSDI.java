/*
 * Wraps RSA keys for the encrypt/decrypt Cipher pair inherited from HZFCipherSDI. Raw key bytes
 * are parsed first as an X.509 public key and, if that fails, as a PKCS#8 private key, then passed
 * to the shared Key setter. A certificate stream instead gives its public key to both ciphers
 * directly.
 */
package com.bravero.framework.securityimpl;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;

import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class HZFAsymmetricSDI extends HZFCipherSDI
{
    /**
     * 原始密钥字节：X.509编码的公钥或PKCS#8编码的私钥
     */
    @Override
    public void setKey(byte[] bkey, byte[] iv) throws HZFException
    {
        Key key;
        try
        {
            // The key factory is always RSA, whatever algoName holds; algoName only chooses the
            // Cipher transformation.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bkey));
        }
        catch (Exception e)
        {
            try
            {
                key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bkey));
            }
            catch (Exception e2)
            {
                // Only the PKCS#8 failure is kept as the cause; the X.509 parsing error is
                // discarded.
                throw new HZFException(HZFErrTable.SE_ILLEGAL_KEY, e2);
            }
        }
        // iv passes through unchanged; with null, both ciphers are initialised with the key alone.
        setKey(key, iv);
    }

    public void setCer(InputStream certstream) throws HZFException
    {
        try
        {
            PublicKey key = CertificateFactory.getInstance("X.509").generateCertificate(certstream).getPublicKey();

            // Both ciphers use the certificate's public key. The decrypt side is what
            // HZFSecUtil.verify uses to recover a value made with the matching private key.
            encoder = Cipher.getInstance(algoName);
            encoder.init(Cipher.ENCRYPT_MODE, key);

            decoder = Cipher.getInstance(algoName);
            decoder.init(Cipher.DECRYPT_MODE, key);
        }
        catch (Exception e)
        {
            throw new HZFException(HZFErrTable.SE_ILLEGAL_KEY, e);
        }
    }
}
