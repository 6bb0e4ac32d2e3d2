package com.netease.yunxin.kit.alog;

import android.content.Context;
import android.util.Log;

/** Stand-in for the NetEase ALog file logger: logs at or above the init level go to the Android log. */
public class ALog {
    private static int level = Log.VERBOSE;

    public static void init(Context context, int level) {
        ALog.level = level;
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
