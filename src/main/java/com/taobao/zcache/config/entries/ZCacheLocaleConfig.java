package com.taobao.zcache.config.entries;

import com.taobao.zcache.config.BaseConfigManager;
import com.taobao.zcache.utils.ConfigStorage;

import java.util.Locale;

/**
 * The locale part of config URLs (null: none) and the check for a changed device language.
 */
public class ZCacheLocaleConfig {
    public static final ZCacheLocaleConfig instance = new ZCacheLocaleConfig();

    public volatile String locale;

    public static ZCacheLocaleConfig getInstance() {
        return instance;
    }

    /**
     * True when the device language differs from the one seen at the last check (not on the
     * first check).
     */
    public boolean isLocaleChanged() {
        String current = Locale.getDefault().toString();
        String last = ConfigStorage.getString(BaseConfigManager.SPNAME_CONFIG, "last_locale", null);
        ConfigStorage.putString(BaseConfigManager.SPNAME_CONFIG, "last_locale", current);
        return last != null && !last.equals(current);
    }
}
