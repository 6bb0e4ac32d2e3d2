package com.taobao.zcache.monitor;

import com.taobao.zcache.utils.ZLog;

/**
 * Config update metrics. The app-monitor service they would go to is not part of this app, so
 * they are logged.
 */
public class AppMonitorUtil {
    public static void commitConfigUpdate(String configName, int fromType, long speed, int isSuccess, int count) {
        ZLog.info("AppMonitor", "config " + configName + " from " + fromType + " in " + speed + " ms, success "
                + isSuccess + ", count " + count);
    }

    public static void commitFailure(String configName, int errorCode, String errorMsg) {
        ZLog.warn("AppMonitor", "config " + configName + " failed " + errorCode + ": " + errorMsg);
    }

    public static void commitSuccess(String configName) {
        ZLog.info("AppMonitor", "config " + configName + " updated");
    }
}
