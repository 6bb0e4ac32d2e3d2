// Stand-in for the push SDK's client (not served): debug mode and this device's registration id, made once and
// kept in the app's preferences.
package com.brinomex.privates.core.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinomex.privates.common.log.MTCommonLog;

import java.util.UUID;

public class MTCorePrivatesApi {
    public static void configDebugMode(Context context, boolean debug) {
        MTCommonLog.debugMode = debug;
    }

    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mt_push", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
