package com.taobao.zcache.packageapp;

import com.taobao.zcache.config.entries.ZCacheConfigEntry;

/**
 * The "package" config, and the time ZCache started (for the start-up cost report).
 */
public class WVPackageAppManager extends ZCacheConfigEntry {
    public static final WVPackageAppManager instance = new WVPackageAppManager();

    public volatile long initTime = System.currentTimeMillis();

    public WVPackageAppManager() {
        super("package");
    }

    public static WVPackageAppManager getInstance() {
        return instance;
    }
}
