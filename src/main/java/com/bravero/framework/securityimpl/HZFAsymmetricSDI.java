package com.bravero.framework.securityimpl;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

public class HZFAsymmetricSDI extends HZFCipherSDI
{
    public void setCer(InputStream certstream) throws HZFException
    {
        try
        {
            PublicKey key = CertificateFactory.getInstance("X.509").generateCertificate(certstream).getPublicKey();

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
