/*
 * MD5 digest: the constructor fills the inherited digest field, which stays null if MD5 is
 * unavailable.
 */
package com.bravero.framework.securityimpl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5算法标准SDI
 *
 */
public class HZFMD5SDI extends HZFDigestSDI
{
    public HZFMD5SDI()
    {
        try
        {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
        }
    }
}
