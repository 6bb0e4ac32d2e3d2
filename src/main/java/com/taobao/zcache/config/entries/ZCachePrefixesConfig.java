package com.taobao.zcache.config.entries;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The "prefixes" config: URL prefix to package name, from the settings reply's "prefixes"
 * object (inside "data" when wrapped).
 */
public class ZCachePrefixesConfig extends ZCacheConfigEntry {
    public static final ZCachePrefixesConfig instance = new ZCachePrefixesConfig();

    public volatile Map<String, String> prefixes = new HashMap<>();

    public ZCachePrefixesConfig() {
        super("prefixes");
    }

    public static ZCachePrefixesConfig getInstance() {
        return instance;
    }

    public void parseConfig(String body) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            JSONObject found = (data != null ? data : json).optJSONObject("prefixes");
            if (found == null) {
                return;
            }
            Map<String, String> parsed = new HashMap<>();
            for (Iterator<String> keys = found.keys(); keys.hasNext(); ) {
                String key = keys.next();
                parsed.put(key, found.optString(key));
            }
            prefixes = parsed;
        } catch (Exception e) {
            // not JSON: the prefixes stay as they were
        }
    }
}
