// Stand-in for the push SDK's client (not served): its log, to logcat.
package com.brinomex.privates.common.log;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MTCommonLog {
    public static volatile boolean debugMode;

    public static void debug(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String formatJson(JSONObject json) {
        try {
            return json == null ? "null" : json.toString(2);
        } catch (JSONException e) {
            return json.toString();
        }
    }

    /** "{key=value, ...}" of a bundle, or "null". */
    public static String formatBundle(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }
}
