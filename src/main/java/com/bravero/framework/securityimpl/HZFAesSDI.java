/*
 * AES cipher wrapper: the constructor fixes the algorithm name, and setKey accepts only AES key
 * sizes before delegating.
 */
package com.bravero.framework.securityimpl;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;

public class HZFAesSDI extends HZFSymmetricSDI
{
    public HZFAesSDI()
    {
        algoName = "AES";
    }

    /**
     * 设置密钥
     * @param bkey 密钥，必须为16字节或24字节或32字节长
     * @param iv 初始iv，可为null
     */
    @Override
    public void setKey(byte[] bkey, byte[] iv) throws HZFException
    {
        // 16, 24 or 32 bytes match the three AES key sizes; any other length, including an empty
        // array, is rejected before a Cipher is built.
        if (bkey.length == 16 || bkey.length == 24 || bkey.length == 32)
            super.setKey(bkey, iv);
        else
            throw new HZFException(HZFErrTable.SE_ILLEGAL_KEY);
    }
}
