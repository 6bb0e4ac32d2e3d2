/*
 * Reports the device as rooted when the build tags contain "test-keys" or an su binary exists at
 * any of the listed paths.
 */
package com.bravero.im.util;

import java.io.File;

/**
 * 设备安全检查。
 */
public class CheckSafeUtils {

    /**
     * The paths checked in turn; the first one that exists returns true.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su"};

    /** 是否已 root：存在 su 或系统为测试签名 */
    public static boolean isRoot() {
        String tags = android.os.Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
