// Stand-in for the OPPO (Heytap) push SDK (not served on Maven Central): no OPPO push here; "supported" and
// "registerId" are set only by a test that plays a phone with it. register answers through the callback.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static boolean supported;
    public static String registerId;
    public static boolean paused;

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        return supported;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (supported && callback != null) {
            callback.onRegister(registerId == null ? -1 : 0, registerId);
        }
    }

    public static String getRegisterID() {
        return registerId;
    }

    public static void resumePush() {
        paused = false;
    }

    public static void pausePush() {
        paused = true;
    }
}
