/*
 * DES cipher wrapper that cuts the key to exactly 8 bytes before the inherited setKey builds the
 * ciphers.
 */
package com.bravero.framework.securityimpl;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;

/**
 * DES算法SDI
 * 
 */
public class HZFDesSDI extends HZFSymmetricSDI
{

    public HZFDesSDI()
    {
        algoName = "DES";
    }

    /**
     * 设置密钥
     * 
     * @param bkey 密钥，至少8个字节长，超出部分截断
     * @param iv 初始iv，可为null
     */
    @Override
    public void setKey(byte[] bkey, byte[] iv) throws HZFException
    {

        // Shorter keys are rejected; longer ones keep only the first 8 bytes, so a 16-byte key and
        // its 8-byte prefix give the same cipher.
        if (bkey.length < 8)
        {
            throw new HZFException(HZFErrTable.SE_ILLEGAL_KEY);
        }
        else if (bkey.length > 8)
        {
            byte[] newBkey = new byte[8];
            System.arraycopy(bkey, 0, newBkey, 0, 8);
            super.setKey(newBkey, iv);
        }
        else
        {
            super.setKey(bkey, iv);
        }
    }

}
