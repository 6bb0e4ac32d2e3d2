/*
 * Converts a package snapshot between its JSON form and a map of ZipAppInfo keyed by package name.
 * toJson writes back the same shape that fromJson reads.
 */
package com.taobao.zcache.packageapp.zipapp.data;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The packages of a snapshot: {"snapshotId": "...", "apps": {"name": {"v": "...", "url": "..."}}}.
 */
public class ZipGlobalConfig {
    public String snapshotId = "0";
    /**
     * Keeps packages in the order the JSON key iterator gave them, and toJson writes them out in
     * that order.
     */
    public final Map<String, ZipAppInfo> apps = new LinkedHashMap<>();

    public static ZipGlobalConfig fromJson(JSONObject json) {
        ZipGlobalConfig config = new ZipGlobalConfig();
        // A missing snapshotId becomes "0", the same value a new object starts with.
        config.snapshotId = json.optString("snapshotId", "0");
        JSONObject apps = json.optJSONObject("apps");
        if (apps != null) {
            for (Iterator<String> names = apps.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject app = apps.optJSONObject(name);
                // An entry whose value is not an object, for example "x": "1.0", is skipped rather
                // than failing the whole snapshot.
                if (app != null) {
                    config.apps.put(name, ZipAppInfo.fromJson(name, app));
                }
            }
        }
        return config;
    }

    public JSONObject toJson() throws Exception {
        JSONObject apps = new JSONObject();
        for (ZipAppInfo app : this.apps.values()) {
            apps.put(app.name, app.toJson());
        }
        return new JSONObject().put("snapshotId", snapshotId).put("apps", apps);
    }
}
