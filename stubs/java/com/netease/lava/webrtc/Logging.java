package com.netease.lava.webrtc;

import android.util.Log;

/** Stand-in for the NERtc (lava) logger: writes to the Android log. */
public class Logging {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
