// Stand-in for Alibaba EMAS high availability (not served): the remote log. The EMAS log service is not part
// of this app, so lines at or above the level go to logcat under "module/tag".
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

public class TLogService {
    private static volatile TLogLevel level = TLogLevel.INFO;
    public static volatile String remoteDebugHost;
    public static volatile String remoteDebugOssBucket;

    public static void updateLogLevel(TLogLevel logLevel) {
        level = logLevel;
    }

    public static void changeRemoteDebugHost(String host) {
        remoteDebugHost = host;
    }

    public static void changeRemoteDebugOssBucket(String bucket) {
        remoteDebugOssBucket = bucket;
    }

    private static void log(TLogLevel at, int priority, String module, String tag, String msg) {
        if (at.ordinal() >= level.ordinal()) {
            Log.println(priority, module + "/" + tag, String.valueOf(msg));
        }
    }

    public static void logv(String module, String tag, String msg) {
        log(TLogLevel.VERBOSE, Log.VERBOSE, module, tag, msg);
    }

    public static void logd(String module, String tag, String msg) {
        log(TLogLevel.DEBUG, Log.DEBUG, module, tag, msg);
    }

    public static void logi(String module, String tag, String msg) {
        log(TLogLevel.INFO, Log.INFO, module, tag, msg);
    }

    public static void logw(String module, String tag, String msg) {
        log(TLogLevel.WARN, Log.WARN, module, tag, msg);
    }

    public static void loge(String module, String tag, String msg) {
        log(TLogLevel.ERROR, Log.ERROR, module, tag, msg);
    }
}
