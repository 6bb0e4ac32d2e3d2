/*
 * Turns each report into a ZLog line at a level chosen by its kind. Failures are warnings; events,
 * messages, package results and start-up costs are info; stats, durations and load times are
 * debug. Only updateDiffTime keeps state: the clock offset.
 */
package com.taobao.zcache.monitor;

import com.taobao.zcache.packageapp.zipapp.data.ZipAppInfo;
import com.taobao.zcache.utils.ZLog;

/**
 * General ZCache monitor: logs what it is told and keeps the clock difference to the config
 * server.
 */
public class ZCacheMonitorImpl implements ZCacheMonitorInterface {
    public static final String TAG = "ZCacheMonitor";
    /**
     * Local time minus server time, in ms, from the last config reply.
     */
    public volatile long diffTime;

    @Override
    public void updateDiffTime(long diffTime) {
        // A plain overwrite, so the latest reply wins; volatile makes the new value visible to
        // readers on other threads.
        this.diffTime = diffTime;
    }

    @Override
    public void reportFailure(String action, int errorCode, String errorMessage, String extParam) {
        ZLog.warn(TAG, action + " failed " + errorCode + ": " + errorMessage + " " + extParam);
    }

    @Override
    public void reportEvent(String action, String content) {
        ZLog.info(TAG, action + ": " + content);
    }

    @Override
    public void reportMessage(String action, String content, String extParam) {
        ZLog.info(TAG, action + ": " + content + " " + extParam);
    }

    @Override
    public void reportCacheStats(String module, String action, long num1, long num2, long num3, long num4, long num5) {
        // The five counters are logged slash-separated in argument order, for example 3/0/1/0/0.
        ZLog.debug(TAG, module + "." + action + " " + num1 + "/" + num2 + "/" + num3 + "/" + num4 + "/" + num5);
    }

    @Override
    public void reportZCacheStats(long mem_hit, int totalGetInfoRequests, int realGetInfoRequests, int onLine, float rate,
                                  int availableCount, int needs, float cacheRate, int totalmodules) {
        // Only the hit count, the total info requests and the module count are logged; the other
        // figures are dropped.
        ZLog.debug(TAG, "stats hit " + mem_hit + " requests " + totalGetInfoRequests + " modules " + totalmodules);
    }

    @Override
    public void reportDuration(String action, long duration) {
        ZLog.debug(TAG, action + " " + duration + " ms");
    }

    @Override
    public void reportLoadTime(String module, long startTime, long endTime) {
        // Only the elapsed time is logged; for example, a start of 1000 and an end of 1250 give
        // 250 ms.
        ZLog.debug(TAG, module + " loaded in " + (endTime - startTime) + " ms");
    }

    @Override
    public void reportStartupCost(long timeWait, long timeServer) {
        ZLog.info(TAG, "startup wait " + timeWait + " ms, server " + timeServer + " ms");
    }

    @Override
    public void reportUpdateSuccess(ZipAppInfo appInfo, String module, String action, String tag, boolean result,
                                    long speed, long engine_time, int errorCode, String errMsg, boolean isWifi, long start) {
        // On failure the error code and message are appended. appInfo, tag, engine time, Wi-Fi and
        // start are not logged.
        ZLog.info(TAG, "package " + module + " " + action + (result ? " installed" : " failed " + errorCode + " " + errMsg)
                + " in " + speed + " ms");
    }

    @Override
    public void onPackageAppReady(long speed) {
        ZLog.info(TAG, "packages ready in " + speed + " ms");
    }
}
