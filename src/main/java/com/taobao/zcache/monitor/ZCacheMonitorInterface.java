/*
 * Contract for reporting cache failures, events, hit statistics, load times and package app update
 * results. The string constants are the failure codes in use, numbered 9 to 15 and 20 to 26.
 */
package com.taobao.zcache.monitor;

import com.taobao.zcache.packageapp.zipapp.data.ZipAppInfo;

public interface ZCacheMonitorInterface {

    /**
     * Codes are strings, not ints.
     */
    String UNKNOWN_FAILED = "9";
    String SECURITY_FAILED = "10";
    String CREATE_STREAM_FAILED = "11";
    String READ_LOCAL_FILE_FAILED = "12";
    String MAPPING_URL_NULL_FAILED = "13";
    String MAPPING_URL_MATCH_FAILED = "14";
    String READ_COMBO_LOCAL_FILE_FAILED = "15";
    String NOT_INSTALL_FAILED = "20";
    String FORCE_UPDATE_FAILED = "21";
    String FORCE_ONLINE_FAILED = "22";
    String CONFIG_CLOSED_FAILED = "23";
    String ZIP_REMOVED_BY_CLEAR = "24";
    String ZIP_REMOVED_BY_CONFIG = "25";
    String ZIP_CONFIG_EMPTY_FAILED = "26";

    void reportFailure(String action, int errorCode, String errorMessage, String extParam);

    void reportEvent(String action, String content);

    void reportMessage(String action, String content, String extParam);

    void reportCacheStats(String module, String action, long num1, long num2, long num3, long num4, long num5);

    void reportZCacheStats(long mem_hit, int totalGetInfoRequests, int realGetInfoRequests, int onLine, float rate,
                           int availableCount, int needs, float cacheRate, int totalmodules);

    void reportDuration(String action, long duration);

    void reportLoadTime(String module, long startTime, long endTime);

    /**
     * AppInfoMonitor calls this once, on its first report: the wait from init to the first update
     * start, and the time from init to that report.
     */
    void reportStartupCost(long timeWait, long timeServer);

    /**
     * Called for failures as well as successes, with result telling them apart. AppInfoMonitor
     * passes name as module, version as action, the start type as tag, finish minus start as
     * speed, and ready minus start as engine_time.
     */
    void reportUpdateSuccess(ZipAppInfo appInfo, String module, String action, String tag, boolean result,
                             long speed, long engine_time, int errorCode, String errMsg, boolean isWifi, long start);

    void onPackageAppReady(long speed);

    /**
     * Local time minus the config server's time, in ms.
     */
    void updateDiffTime(long diffTime);
}
