/*
 * Digest wrapper: enc2Str hashes the whole input with a subclass-supplied MessageDigest and
 * returns the result as hex.
 */
package com.bravero.framework.securityimpl;

import com.bravero.framework.common.miscutils.HZFStringUtil;

import java.security.MessageDigest;

/**
 * 摘要标准SDI
 *
 */
public class HZFDigestSDI extends HZFSDIBase
{
    public MessageDigest digest = null;

    @Override
    public String enc2Str(byte[] plaintext)
    {
        digest.update(plaintext);
        return HZFStringUtil.bytes2HexString(digest.digest());
    }

}
