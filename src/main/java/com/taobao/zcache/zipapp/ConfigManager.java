/*
 * Reads and writes one JSON document under the key "local" in the SPNAME store. Both methods are
 * synchronized on the class, so a read from this class never interleaves with a write from it.
 */
package com.taobao.zcache.zipapp;

import com.taobao.zcache.packageapp.zipapp.data.ZipGlobalConfig;
import com.taobao.zcache.utils.ConfigStorage;
import com.taobao.zcache.utils.ZLog;

import org.json.JSONObject;

/**
 * The installed packages (the local snapshot), kept in ConfigStorage.
 */
public class ConfigManager {
    public static final String SPNAME = "wv_zip_config";

    public static synchronized ZipGlobalConfig getLocalConfig() {
        String stored = ConfigStorage.getString(SPNAME, "local", null);
        // Null when nothing has been saved yet; ZipAppDownloaderQueue then starts from an empty
        // ZipGlobalConfig.
        if (stored == null) {
            return null;
        }
        try {
            return ZipGlobalConfig.fromJson(new JSONObject(stored));
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void saveLocalConfig(ZipGlobalConfig config) {
        try {
            ConfigStorage.putString(SPNAME, "local", config.toJson().toString());
        } catch (Exception e) {
            ZLog.error("ConfigManager", "save local config failed: " + e);
        }
    }
}
