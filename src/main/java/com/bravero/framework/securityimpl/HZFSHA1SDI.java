/*
 * SHA-1 digest set up like the MD5 one: the constructor fills digest, which stays null if SHA-1 is
 * unavailable.
 */
package com.bravero.framework.securityimpl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA1算法标准SDI
 * 
 */
public class HZFSHA1SDI extends HZFDigestSDI
{

    public HZFSHA1SDI()
    {
        try
        {
            digest = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e)
        {
        }
    }
}
