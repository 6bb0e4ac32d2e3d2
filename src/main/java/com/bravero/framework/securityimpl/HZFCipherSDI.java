/*
 * Base class for javax.crypto ciphers. algoName names the transformation, setKey builds separate
 * encrypt and decrypt Cipher instances from it, and the ranged enc2Bin/dec2Bin run doFinal on
 * them. algoName must be set by a subclass constructor, and any setParam suffix appended, before
 * setKey, because the ciphers are created from its value at that moment.
 */
package com.bravero.framework.securityimpl;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HZFCipherSDI extends HZFSDIBase
{
    public Cipher encoder = null;

    public Cipher decoder = null;

    public String algoName = null;

    /**
     * 设置扩展参数
     * 
     * @param param
     */
    public void setParam(String param)
    {
        // Appends, so "AES" plus "/CBC/PKCS5Padding" becomes "AES/CBC/PKCS5Padding"; calling it
        // after setKey leaves the existing ciphers unchanged.
        algoName += param;
    }

    public byte[] enc2Bin(byte[] plaintext, int srcPos, int srcLen) throws HZFException
    {
        try
        {
            return encoder.doFinal(plaintext, srcPos, srcLen);
        }
        catch (Exception e)
        {
            // The cause is not attached, so callers see only SE_ENCDEC_ERROR; using the object
            // before setKey also ends here through the null encoder.
            throw new HZFException(HZFErrTable.SE_ENCDEC_ERROR);
        }
    }

    public byte[] dec2Bin(byte[] ciphertext, int srcPos, int srcLen) throws HZFException
    {
        try
        {
            return decoder.doFinal(ciphertext, srcPos, srcLen);
        }
        catch (Exception e)
        {
            throw new HZFException(HZFErrTable.SE_ENCDEC_ERROR);
        }
    }

    /**
     * 设置加密密钥
     * 
     * @param bkey
     */
    public void setKey(byte[] bkey) throws HZFException
    {
        setKey(bkey, null);
    }

    /**
     * 设置加密密钥
     * 
     * @param bkey
     */
    public void setKey(byte[] bkey, byte[] iv) throws HZFException
    {
        // The raw bytes are wrapped without checks; length rules live in the subclasses'
        // overrides.
        setKey(new SecretKeySpec(bkey, algoName), iv);
    }

    /**
     * 设置加密密钥
     * 
     * @param key
     */
    public void setKey(Key key, byte[] iv) throws HZFException
    {
        try
        {
            encoder = Cipher.getInstance(algoName);
            decoder = Cipher.getInstance(algoName);
            // A null iv suits modes that take none; otherwise both ciphers get the same
            // IvParameterSpec, so decrypt reverses encrypt.
            if (iv == null)
            {
                encoder.init(Cipher.ENCRYPT_MODE, key);
                decoder.init(Cipher.DECRYPT_MODE, key);
            }
            else
            {
                encoder.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
                decoder.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            }
        }
        catch (Exception e)
        {
            throw new HZFException(HZFErrTable.SE_ENCDEC_ERROR, e);
        }
    }

}
