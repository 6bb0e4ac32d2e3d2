/*
 * Holds build-wide SDK constants: the debug switch, package name, build type, mode numbers and
 * version string. All are compile-time constants that are inlined where they are used.
 */
package cn.lansatec.sdk;

/**
 * @describe sdk信息
 */

public final class SdkInfo {
    /**************SDK基本信息*****************/

    /**是否调试模式**/
    public static final boolean debug =false;

    /**包名**/
    public static final String packageName = "cn.lansatec.sdk";

    /**构建类型**/
    public static final String buildType = "release";

    /**
     * modeOneAlt and modeOne are both 1, so a comparison against either one matches the same
     * value.
     */
    public static final int modeOneAlt = 1;
    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;
    public static final int modeFour = 4;
    public static final int modeNone = 0;


    /**SDK 版本信息**/
    public static final String versionName="CWS-liveness-SU-Android-V1.7.7.20231122";


}
