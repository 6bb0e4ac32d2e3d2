package com.taobao.zcache.connect.api;

import org.json.JSONObject;

/**
 * A config reply: a JSON object, optionally wrapped as {"success": bool, "data": {...}}.
 */
public class ApiResponse {
    public boolean success;
    public JSONObject data;

    public boolean parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject inner = json.optJSONObject("data");
            data = inner != null ? inner : json;
            success = json.optBoolean("success", true);
        } catch (Exception e) {
            success = false;
            data = null;
        }
        return success;
    }
}
