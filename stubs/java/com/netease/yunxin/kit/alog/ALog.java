package com.netease.yunxin.kit.alog;

import android.content.Context;
import android.util.Log;

/** Stand-in for the NetEase ALog file logger: keeps the level set at init (the app writes no ALog lines). */
public class ALog {
    private static int level = Log.VERBOSE;

    public static void init(Context context, int level) {
        ALog.level = level;
    }
}
