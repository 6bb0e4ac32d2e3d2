/*
 * AES cipher keyed from native material, with data passed through HZFNativeSecurity.mix using ran.
 * enc2Bin mixes the plaintext range and then encrypts it. dec2Bin decrypts first and then mixes
 * the result with the same ran.
 */
package com.bravero.framework.securityimpl;

import android.content.Context;

import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFDeviceInfoUtil;

/**
 * 自定义加解密算法，该算法先扰乱数据再进行AES加密。
 *
 */
public class HZFNaS extends HZFAesSDI
{
    public int ran = 0x0005;

    public HZFNaS() throws HZFException
    {

        super();
        // The no-argument constructor takes its key from gk alone; the Context constructor also
        // gives gk2 the device id bytes and their length.
        byte[] rawkey = HZFNativeSecurity.gk(32, 7);
        setKey(rawkey);
    }
    
    public HZFNaS(Context context) throws HZFException{
        super();
        
        String keyStr = HZFDeviceInfoUtil.genStaticId(context);
        byte[] keyRaw=keyStr.getBytes();
        byte[] rawKey = HZFNativeSecurity.gk2(32, 7,keyRaw,keyRaw.length);
        setKey(rawKey);
    }
    
    

    @Override
    public byte[] dec2Bin(byte[] ciphertext, int srcPos, int srcLen) throws HZFException
    {

        // Order is the mirror of enc2Bin: decrypt first, then mix.
        byte[] d = super.dec2Bin(ciphertext, srcPos, srcLen);

        byte[] o = HZFNativeSecurity.mix(d, 0, d.length, ran);

        return o;
    }

    @Override
    public byte[] enc2Bin(byte[] plaintext, int srcPos, int srcLen) throws HZFException
    {

        // Mixing reads the caller's range, so the encryption that follows covers the whole mixed
        // array from 0.
        byte[] d = HZFNativeSecurity.mix(plaintext, srcPos, srcLen, ran);

        byte[] e = super.enc2Bin(d, 0, d.length);

        return e;

    }

 

}
