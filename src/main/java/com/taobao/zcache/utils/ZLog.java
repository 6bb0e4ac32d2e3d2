/*
 * Five level methods share one routing rule keyed on the static logImpl field, so a single
 * setLogImpl call redirects every level at once. setLogImpl may be called at any time from any
 * thread, and the volatile field makes a new implementation visible to later log calls on other
 * threads.
 */
package com.taobao.zcache.utils;

import android.util.Log;

/**
 * ZCache's log: to the app's ILog when one is set, else to logcat.
 */
public class ZLog {
    /**
     * Null until setLogImpl gives an implementation; setting it back to null sends every level to
     * logcat again.
     */
    public static volatile ILog logImpl;

    public static void setLogImpl(ILog log) {
        logImpl = log;
    }

    public static void verbose(String tag, String msg) {
        if (logImpl != null) {
            logImpl.v(tag, msg);
        } else {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (logImpl != null) {
            logImpl.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logImpl != null) {
            logImpl.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (logImpl != null) {
            logImpl.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (logImpl != null) {
            logImpl.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
