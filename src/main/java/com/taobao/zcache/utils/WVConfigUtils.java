package com.taobao.zcache.utils;

import android.text.TextUtils;

import com.taobao.zcache.ZCache;
import com.taobao.zcache.config.BaseConfigManager;
import com.taobao.zcache.config.ZCacheEnvironment;

public class WVConfigUtils {
    /**
     * The app key the configs are published for.
     */
    public static String getTarget() {
        return ZCacheEnvironment.appKey == null ? "" : ZCacheEnvironment.appKey;
    }

    public static String getVersionCode() {
        return ZCacheEnvironment.appVersion == null ? "0" : ZCacheEnvironment.appVersion;
    }

    /**
     * Updates need ZCache started and a network.
     */
    public static boolean isUpdateAllowed() {
        return ZCache.isInitialized() && NetWork.isConnected();
    }

    /**
     * True when version is newer than the one stored for key (numbers compared as numbers,
     * anything else when it differs).
     */
    public static boolean isNeedUpdate(String version, String key) {
        String stored = ConfigStorage.getString(BaseConfigManager.SPNAME_CONFIG, key, "0");
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        try {
            return Double.parseDouble(version) > Double.parseDouble(stored);
        } catch (NumberFormatException e) {
            return !version.equals(stored);
        }
    }
}
