/*
 * The one shared entry for the "customs" config; updates and stored content go under that name
 * through the base class.
 */
package com.taobao.zcache.config.entries;

/**
 * The "customs" config (the app's own packages).
 */
public class ZCacheCustomPackageAppConfig extends ZCacheConfigEntry {
    public static final ZCacheCustomPackageAppConfig instance = new ZCacheCustomPackageAppConfig();

    public ZCacheCustomPackageAppConfig() {
        super("customs");
    }

    public static ZCacheCustomPackageAppConfig getInstance() {
        return instance;
    }
}
