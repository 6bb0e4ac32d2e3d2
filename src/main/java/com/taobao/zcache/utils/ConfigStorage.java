/*
 * Reads and writes single string and long values in private SharedPreferences files named by the
 * caller, using the context stored by ZCache.init. Writes use apply, so they reach disk later but
 * later reads in the same process see them at once.
 */
package com.taobao.zcache.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.zcache.config.ZCacheEnvironment;

/**
 * Config values kept in the app's SharedPreferences, one file per name. Before ZCache has a
 * context, reads give the default and writes are dropped.
 */
public class ConfigStorage {
    private static SharedPreferences prefs(String spName) {
        Context context = ZCacheEnvironment.appContext;
        // The context is looked up on each call instead of being cached, so calls made after init
        // reach storage without any reset.
        return context == null ? null : context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getString(String spName, String key, String defValue) {
        SharedPreferences sp = prefs(spName);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void putString(String spName, String key, String value) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static long getLong(String spName, String key, long defValue) {
        SharedPreferences sp = prefs(spName);
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    public static void putLong(String spName, String key, long value) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }
}
