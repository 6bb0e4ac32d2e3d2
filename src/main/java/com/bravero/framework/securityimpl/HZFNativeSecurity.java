/*
 * Native entry points loaded from the nativesecurity library at class initialisation; HZFNaS and
 * HZFSecUtil take keys, an IV and mixed data from them.
 */
package com.bravero.framework.securityimpl;

public class HZFNativeSecurity
{

    static
    {
        System.loadLibrary("nativesecurity");
    }

    public static native byte[] gk(int keylen, int keyStep);

    public static native byte[] gk2(int keylen, int keyStep,byte[] salt,int saltLen);

    public static native byte[] mix(byte[] data, int dataPos, int datalen, int mixkey);

    public static native String getIV();
}
