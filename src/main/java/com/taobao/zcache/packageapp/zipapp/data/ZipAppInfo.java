package com.taobao.zcache.packageapp.zipapp.data;

import org.json.JSONObject;

/**
 * One offline package: its name, version and where its zip is downloaded from.
 */
public class ZipAppInfo {
    public String name;
    public String v;
    public String url;
    /**
     * Whether a failed install is sent as event 6007.
     */
    public boolean notifyInstallResult;

    public String getNameAndVersion() {
        return name + "_" + v;
    }

    public String getEventKey() {
        return name;
    }

    public static ZipAppInfo fromJson(String name, JSONObject json) {
        ZipAppInfo info = new ZipAppInfo();
        info.name = name;
        info.v = json.optString("v");
        info.url = json.optString("url", null);
        info.notifyInstallResult = json.optBoolean("notify", false);
        return info;
    }

    public JSONObject toJson() throws Exception {
        return new JSONObject().put("v", v).put("url", url).put("notify", notifyInstallResult);
    }
}
