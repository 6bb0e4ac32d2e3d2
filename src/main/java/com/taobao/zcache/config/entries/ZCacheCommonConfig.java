package com.taobao.zcache.config.entries;

/**
 * The "common" config. packageUpdateInterval (ms) is how long a package snapshot is reused
 * before all packages are asked for again.
 */
public class ZCacheCommonConfig extends ZCacheConfigEntry {
    public static final ZCacheCommonConfig commonConfig = new ZCacheCommonConfig();

    public long packageUpdateInterval = 3_600_000;

    public ZCacheCommonConfig() {
        super("common");
    }

    public static ZCacheCommonConfig getInstance() {
        return commonConfig;
    }
}
