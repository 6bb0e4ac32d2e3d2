/*
 * Wraps one process-wide SharedPreferences instance for simple key/value storage. getSP opens it
 * lazily under a class lock, and every put and get goes through that cached instance. Strings pass
 * through EncryptUtils.base64Encoder on write and base64Decoder on read, while ints and booleans
 * are stored as given. A string written here must therefore be read back through getString, not
 * straight from the preferences.
 */
package com.bravero.im.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravero.im.util.EncryptUtils;
import com.bravero.im.util.Logger;

public class SPHelper {

    public static final String SP_NAME = "sp_name";

    /**
     * Set by the first getSP call and then shared by all callers; the file name passed on that
     * first call decides which file every later call reads and writes.
     */
    public static SharedPreferences sp;

    /**
     * 给出应用的上下文、key名称，给出存储的值
     *
     * @param context 应用上下文
     * @param key   存储key
     * @param value 存储的值
     */
    public static void putString(Context context, String key, String value) {
        putString(context, SP_NAME, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        if (getSP(context) != null) {
            // apply() updates memory at once and writes to disk in the background, so no success
            // or failure is reported back.
            getSP(context).edit().putInt(key, value).apply();
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (getSP(context) != null) {
            getSP(context).edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 给出应用的上下文、key名称，返回存储的值
     */
    public static String getString(Context context, String key) {
        return getString(context, SP_NAME, key);
    }

    public static int getInt(Context context, String key) {
        if (getSP(context) != null) {
            // A missing key and an unavailable store both read as 0, so a stored 0 cannot be told
            // apart from an absent value.
            return getSP(context).getInt(key, 0);
        }
        return 0;
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue){
    	if (getSP(context) != null) {
    		return getSP(context).getBoolean(key, defaultValue);
    	}
    	return false;
    }

    public static SharedPreferences getSP(Context context) {
        return getSP(context, SP_NAME);
    }

    public static SharedPreferences getSP(Context context, String name) {
        // Double-checked locking: the outer test skips the lock once sp is set, and the inner test
        // stops two threads that both saw null from opening it twice.
        if (sp == null) {
            synchronized (SPHelper.class) {
                if (sp == null) {
                    if (context == null) {
                        // With no context given, it falls back to the application context of the
                        // top activity held by ActivityHelper.
                        context = ActivityHelper.INSTANCE.getTopActivity().getApplicationContext();
                    }
                    if (context != null) {
                        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                    } else {
                        Logger.e("qtx, This should never happen");
                    }
                }
            }
        }
        return sp;
    }

    public static String getString(Context context, String name, String key) {
        try {
            // Any exception from the lookup or the decoding is logged and becomes an empty string.
            return EncryptUtils.base64Decoder(getSP(context, name).getString(key, ""));
        } catch (Exception e) {
            Logger.ex(e);
        }
        return "";
    }

    public static void putString(Context context, String name, String key, String value) {
        try {
            getSP(context, name).edit().putString(key,
                    EncryptUtils.base64Encoder(value)).apply();
        } catch (Exception e) {
            Logger.ex(e);
        }
    }

}
