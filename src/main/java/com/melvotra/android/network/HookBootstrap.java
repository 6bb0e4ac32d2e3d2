package com.melvotra.android.network;

import com.melvotra.android.util.Logger2;

/**
 * Made once with the hook manager: says in the log which HTTP stacks the monitor can see.
 */
public class HookBootstrap {
    public HookBootstrap() {
        Logger2.debug("network hooks: okhttp3=" + present("okhttp3.OkHttpClient")
                + ", okhttp2=" + present("com.squareup.okhttp.OkHttpClient"));
    }

    public static boolean present(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
