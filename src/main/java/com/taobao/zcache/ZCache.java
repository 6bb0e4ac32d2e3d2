package com.taobao.zcache;

import android.content.Context;

import com.taobao.zcache.config.EnvEnum;
import com.taobao.zcache.config.ZCacheConfigManager;
import com.taobao.zcache.config.ZCacheEnvironment;
import com.taobao.zcache.monitor.ZCacheMonitor;
import com.taobao.zcache.packageapp.WVPackageAppManager;

/**
 * Entry point: the environment and config prefix are set first, then init starts ZCache and its
 * first config update from the chosen origin.
 */
public class ZCache {
    public static volatile boolean initialized;

    public static void setEnv(EnvEnum env) {
        ZCacheEnvironment.env = env;
    }

    /**
     * The prefix of the config and package URLs (the resource domain).
     */
    public static void setConfigPrefix(String prefix) {
        ZCacheEnvironment.configPrefix = prefix;
    }

    public static void init(Context context, String appKey, String appVersion) {
        ZCacheEnvironment.appContext = context.getApplicationContext();
        ZCacheEnvironment.appKey = appKey;
        ZCacheEnvironment.appVersion = appVersion;
        ZCacheMonitor.init();
        WVPackageAppManager.getInstance().initTime = System.currentTimeMillis();
        initialized = true;
        ZCacheConfigManager.refresh(false);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
