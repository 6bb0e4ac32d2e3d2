/*
 * Base64 codec that overrides only dec2Bin(String) and whole-array enc2Str, both with NO_WRAP so
 * no line breaks appear; the ranged forms still throw.
 */
package com.bravero.framework.securityimpl;

import android.util.Base64;

import com.bravero.framework.common.exception.HZFException;

/**
 * base64编码SDI
 *
 */
public class HZFBase64SDI extends HZFSDIBase
{
    @Override
    public byte[] dec2Bin(String ciphertext) throws HZFException
    {
        return Base64.decode(ciphertext, Base64.NO_WRAP);

    }

    @Override
    public String enc2Str(byte[] plaintext) throws HZFException
    {
        return Base64.encodeToString(plaintext, Base64.NO_WRAP);
    }

}
