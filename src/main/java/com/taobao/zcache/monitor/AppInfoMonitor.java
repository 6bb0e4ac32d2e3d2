/*
 * Times each zip app update from start through ready to finish and hands the result to the
 * installed monitor once. recordStart must come first for a key, because recordReady,
 * recordSuccess and recordFailure do nothing to the timing record if no entry exists. The shared
 * static map and the firstReport flag carry state across all apps: the first report also sends the
 * startup cost, and each report removes its entry. Repeat starts for the same key keep the network
 * type and first start time from the earlier entry.
 */
package com.taobao.zcache.monitor;

import android.text.TextUtils;

import com.taobao.zcache.events.ZCacheEventProxy;
import com.taobao.zcache.packageapp.WVPackageAppManager;
import com.taobao.zcache.packageapp.zipapp.data.ZipAppInfo;
import com.taobao.zcache.utils.NetWork;

import java.util.Hashtable;
import java.util.Map;

public class AppInfoMonitor {

    /**
     * Keyed by app name and version. Hashtable locks each get and put, but a read followed by a
     * put in recordStart is not atomic as a pair.
     */
    public static Map<String, UtData> dataMap = new Hashtable<String, UtData>();

    /**
     * Stays true until report actually reaches a monitor, so startupDelay keeps being recomputed
     * by every recordStart until then.
     */
    public static boolean firstReport = true;

    public static long startupDelay;

    public static class UtData {
        public long startTime;
        public long readyTime;
        public long finishTime;
        public boolean success;
        public int errorType;
        public String errorMessage;
        public boolean networkType;
        public long firstStartTime;
        public int type;
    }

    /**
     * Replaces any earlier entry for key with a fresh record, so retries restart the timers while
     * keeping the first attempt's start time and network type.
     */
    public static void recordStart(String key, int type) {
        UtData info = new UtData();
        info.startTime = System.currentTimeMillis();
        info.type = type;
        UtData previous = dataMap.get(key);
        if (previous == null) {
            info.networkType = NetWork.isWifi();
            info.firstStartTime = info.startTime;
        } else {
            info.networkType = previous.networkType;
            info.firstStartTime = previous.firstStartTime;
        }
        dataMap.put(key, info);
        // 这里app的开始更新时间与当前时间的差值认为是应用的启动时间
        if (firstReport) {
            // Measured from the package app manager's init time, so the value from the last
            // recordStart before the first report is the one sent.
            startupDelay = System.currentTimeMillis() - WVPackageAppManager.getInstance().initTime;
        }
    }

    public static void recordReady(String key) {
        UtData info = dataMap.get(key);
        if (info != null) {
            info.readyTime = System.currentTimeMillis();
        }
    }

    /**
     * Missing entries are ignored, so no report is sent for an app whose start was never recorded.
     */
    public static void recordSuccess(ZipAppInfo appInfo) {
        String key = appInfo.getNameAndVersion();
        UtData info = dataMap.get(key);
        if (info != null) {
            info.finishTime = System.currentTimeMillis();
            info.success = true;
            report(appInfo, info);
        }
    }

    public static void recordFailure(ZipAppInfo appInfo, int errType, String errMsg) {
        String key = appInfo.getNameAndVersion();
        UtData info = dataMap.get(key);
        if (info != null) {
            info.finishTime = System.currentTimeMillis();
            info.success = false;
            info.errorType = errType;
            info.errorMessage = errMsg;
            report(appInfo, info);
        }
        // 安装失败，发送事件通知
        if (appInfo.notifyInstallResult) {
            ZCacheEventProxy.getInstance().onEvent(6007, appInfo.getEventKey(), errMsg);
        }
    }

    /**
     * Does nothing, and keeps the entry in dataMap, while no monitor is installed.
     */
    public static void report(ZipAppInfo appInfo, UtData info) {
        if (ZCacheMonitor.getMonitor() != null) {
            if (firstReport) {
                ZCacheMonitor.getMonitor().reportStartupCost(startupDelay,
                        System.currentTimeMillis() - WVPackageAppManager.getInstance().initTime);
                firstReport = false;
            }
            String key = appInfo.getNameAndVersion();
            // Splits at the first underscore: "home_1.0.2" gives name "home" and version "1.0.2".
            // A key without an underscore makes indexOf return -1 and substring throw.
            int mpos = key.indexOf('_');
            String appName = key.substring(0, mpos);
            String appVersion = key.substring(mpos + 1);
            ZCacheMonitor.getMonitor().reportUpdateSuccess(
                    appInfo,
                    appName,
                    appVersion,
                    String.valueOf(info.type),
                    info.success,
                    (info.finishTime - info.startTime),
                    (info.readyTime - info.startTime),
                    info.errorType,
                    info.errorMessage,
                    info.networkType, info.firstStartTime);
            // Removing after the report means a later recordStart for the same key starts with
            // fresh network type and first start time.
            if (!TextUtils.isEmpty(key) && dataMap != null) {
                dataMap.remove(key);
            }
        }
    }
}
