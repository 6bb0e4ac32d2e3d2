/*
 * Writes a failed app install, with its error type and message, to the log under the
 * "WVPackageApp" tag.
 */
package com.taobao.zcache.monitor;

import com.taobao.zcache.utils.ZLog;

public class GlobalInfoMonitor {

    public static void logInstallFailure(int errType, String errMsg) {
        ZLog.error("WVPackageApp", "failed to install app. error_type : " + errType + " error_message : " + errMsg);
    }
}
