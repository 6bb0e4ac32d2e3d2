package com.taobao.zcache.config.entries;

import com.taobao.zcache.config.BaseConfigManager;
import com.taobao.zcache.utils.ConfigStorage;

/**
 * The "package" config's stored version; reset makes the next settings reply update it.
 */
public class ZCachePackageAppConfig {
    public static final ZCachePackageAppConfig instance = new ZCachePackageAppConfig();

    public static ZCachePackageAppConfig getInstance() {
        return instance;
    }

    public void reset() {
        ConfigStorage.putString(BaseConfigManager.SPNAME_CONFIG, BaseConfigManager.CONFIGNAME_PACKAGE, "0");
    }
}
