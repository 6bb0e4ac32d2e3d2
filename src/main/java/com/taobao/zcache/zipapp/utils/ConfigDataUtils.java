package com.taobao.zcache.zipapp.utils;

import com.taobao.zcache.packageapp.zipapp.data.ZipGlobalConfig;

import org.json.JSONObject;

public class ConfigDataUtils {
    /**
     * The package snapshot in a settings reply (inside "data" when wrapped); null when the reply
     * is not JSON or names no packages.
     */
    public static ZipGlobalConfig parseGlobalConfig(String body) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            JSONObject config = data != null ? data : json;
            return config.has("apps") ? ZipGlobalConfig.fromJson(config) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
