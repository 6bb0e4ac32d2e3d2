/*
 * Native file diff and patch entry points; the static block loads nativesecurity before either
 * runs.
 */
package com.bravero.framework.securityimpl;

public class HZFBsUtil
{
    static
    {
        System.loadLibrary("nativesecurity");
    }

    public static native int patch(String oldPath, String patchPath, String newPath);

    public static native int diff(String oldPath, String newPath, String patchPath);
}
