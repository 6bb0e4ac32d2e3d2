/*
 * RSA in ECB mode with PKCS#1 padding, keyed through the asymmetric base.
 */
package com.bravero.framework.securityimpl;

/**
 * RSA公钥加密算法SDI
 * 
 */
public class HZFRsaSDI extends HZFAsymmetricSDI
{
    public HZFRsaSDI()
    {
        algoName = "RSA/ECB/PKCS1Padding";
    }
}
