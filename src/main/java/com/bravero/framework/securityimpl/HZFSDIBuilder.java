/*
 * Fluent builder. getEncrypt picks an implementation by case-insensitive name and stores it.
 * setParam and the setKey/setCer methods configure it according to its class, and create returns
 * that same object. Calls must follow this order, because each step acts on whatever algorithm
 * currently holds. setParam must come before setKey for its suffix to reach the Cipher. A second
 * getEncrypt replaces the stored algorithm.
 */
package com.bravero.framework.securityimpl;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.security.HZFEncrypt;

import java.io.InputStream;
import java.security.Key;

/**
 * 加解密构建器<br>
 * 是实现加解密耦合性逻辑的构建器<br>
 * 其范本：<br>
 * <code>
 * new HZFSDIBuilder()
 *  .getEncrypt("AES")
 *  .setKey(key)
 *  .create()
 *  .enc2Bin(plaintext)
 * </code>
 */
public class HZFSDIBuilder implements HZFEncryptBuilder
{
    /**
     * Null until getEncrypt runs, so create called first returns null.
     */
    public HZFEncrypt algorithm = null;

  


    @Override
    public HZFEncryptBuilder getEncrypt(String algorithmName) throws HZFException
    {
        // Each branch upper-cases the name, so "aes", "Aes" and "AES" all match; a null name
        // throws NullPointerException. NAS is the only choice whose constructor declares
        // HZFException.
        if (algorithmName.toUpperCase().equals("BASE64"))
            algorithm = new HZFBase64SDI();
        else if (algorithmName.toUpperCase().equals("DES"))
            algorithm = new HZFDesSDI();
        else if (algorithmName.toUpperCase().equals("AES"))
            algorithm = new HZFAesSDI();
        else if (algorithmName.toUpperCase().equals("MD5"))
            algorithm = new HZFMD5SDI();
        else if (algorithmName.toUpperCase().equals("SHA1"))
            algorithm = new HZFSHA1SDI();
        else if (algorithmName.toUpperCase().equals("RSA"))
            algorithm = new HZFRsaSDI();
        else if (algorithmName.toUpperCase().equals("NAS"))
            algorithm = new HZFNaS();
        else
            throw new HZFException(HZFErrTable.NOT_SUPPORTED);
        return this;
    }

    @Override
    public HZFEncryptBuilder setParam(String param)
    {
        // Base64 and the digests ignore the parameter without error.
        if (algorithm instanceof HZFCipherSDI)
        {

            ((HZFCipherSDI) algorithm).setParam(param);
        }

        return this;
    }

    @Override
    public HZFEncryptBuilder setKey(byte[] bkey) throws HZFException
    {

        return this.setKey(bkey, null);

    }

    @Override
    public HZFEncryptBuilder setKey(Key key) throws HZFException
    {

        return this.setKey(key, null);

    }

    @Override
    public HZFEncryptBuilder setKey(byte[] bkey, byte[] iv) throws HZFException
    {

        // The symmetric branch is checked first. The asymmetric branch drops iv and goes through
        // setKey(byte[]), which passes a null iv.
        if (algorithm instanceof HZFSymmetricSDI)
        {

            ((HZFSymmetricSDI) algorithm).setKey(bkey, iv);

        }
        else if (algorithm instanceof HZFAsymmetricSDI)
        {

            ((HZFAsymmetricSDI) algorithm).setKey(bkey);

        }
        else
        {

            // Base64, the digests and a missing algorithm land here, so any setKey on them throws
            // NOT_SUPPORTED.
            throw new HZFException(HZFErrTable.NOT_SUPPORTED);

        }
        return this;

    }

    @Override
    public HZFEncryptBuilder setKey(Key key, byte[] iv) throws HZFException
    {

        // Asymmetric keys are always set with a null iv, whatever the caller passed.
        if (algorithm instanceof HZFSymmetricSDI)
        {

            ((HZFSymmetricSDI) algorithm).setKey(key, iv);

        }
        else if (algorithm instanceof HZFAsymmetricSDI)
        {

            ((HZFAsymmetricSDI) algorithm).setKey(key, null);

        }
        else
        {

            throw new HZFException(HZFErrTable.NOT_SUPPORTED);

        }
        return this;

    }

    @Override
    public HZFEncryptBuilder setCer(InputStream certStream) throws HZFException
    {

        // Only RSA accepts a certificate; any other algorithm, or none, throws NOT_SUPPORTED.
        if (!(algorithm instanceof HZFAsymmetricSDI))
        {
            throw new HZFException(HZFErrTable.NOT_SUPPORTED);
        }
        ((HZFAsymmetricSDI) algorithm).setCer(certStream);
        return this;
    }

    @Override
    public HZFEncrypt create()
    {

        // create does no checks; a cipher used without a key fails later in enc2Bin or dec2Bin
        // with SE_ENCDEC_ERROR.
        return algorithm;
    }

}
