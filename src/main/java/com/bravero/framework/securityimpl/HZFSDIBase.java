/*
 * Default HZFEncrypt implementation. The whole-array forms forward to the ranged forms with
 * position 0 and the full length. Every ranged form, and dec2Bin(String), throws NOT_SUPPORTED. A
 * subclass therefore overrides only the ranged methods it supports, and the whole-array calls
 * reach those overrides; anything not overridden ends in NOT_SUPPORTED.
 */
package com.bravero.framework.securityimpl;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.security.HZFEncrypt;

/**
 * SDI基类<br>
 * 该类对于HZFEncrypt接口的方法，实现默认的处理，默认处理等同于抛出异常<br>
 * 
 */
public class HZFSDIBase implements HZFEncrypt
{

    @Override
    public byte[] enc2Bin(byte[] plaintext) throws HZFException
    {
        // A null array fails here with NullPointerException before subclass code runs; an empty
        // array passes length 0 through.
        return enc2Bin(plaintext, 0, plaintext.length);
    }

    @Override
    public String enc2Str(byte[] plaintext) throws HZFException
    {
        // HZFBase64SDI and HZFDigestSDI override this whole-array form directly, so for them the
        // ranged enc2Str is never reached.
        return enc2Str(plaintext, 0, plaintext.length);
    }

    @Override
    public byte[] dec2Bin(byte[] ciphertext) throws HZFException
    {
        return dec2Bin(ciphertext, 0, ciphertext.length);
    }

    @Override
    public String dec2Str(byte[] ciphertext, int srcPos, int srcLen) throws HZFException
    {
        throw new HZFException(HZFErrTable.NOT_SUPPORTED);
    }

    @Override
    public byte[] dec2Bin(String ciphertext) throws HZFException
    {
        throw new HZFException(HZFErrTable.NOT_SUPPORTED);
    }

    @Override
    public byte[] dec2Bin(byte[] ciphertext, int srcPos, int srcLen) throws HZFException
    {
        throw new HZFException(HZFErrTable.NOT_SUPPORTED);
    }

    @Override
    public String enc2Str(byte[] plaintext, int srcPos, int srcLen) throws HZFException
    {
        throw new HZFException(HZFErrTable.NOT_SUPPORTED);
    }

    @Override
    public byte[] enc2Bin(byte[] plaintext, int srcPos, int srcLen) throws HZFException
    {
        throw new HZFException(HZFErrTable.NOT_SUPPORTED);
    }

    @Override
    public String dec2Str(byte[] ciphertext) throws HZFException
    {

        return dec2Str(ciphertext, 0, ciphertext.length);
    }

}
