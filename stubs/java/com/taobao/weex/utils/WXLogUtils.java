// Stand-in for the Weex SDK (not served on Maven Central): logging to logcat under the tag "weex".
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    public static void e(String msg) {
        Log.e("weex", String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, Log.getStackTraceString(e));
    }

    public static void d(String msg) {
        Log.d("weex", String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w("weex", String.valueOf(msg));
    }
}
