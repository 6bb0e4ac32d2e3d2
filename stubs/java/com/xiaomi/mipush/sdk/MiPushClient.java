// Stand-in for the Xiaomi push SDK (not served on Maven Central): no Xiaomi push here; "supported" and "regId" are
// set only by a test that plays a phone with it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static boolean supported;
    public static String regId;
    public static boolean paused;

    public static boolean shouldUseMIUIPush(Context context) {
        return supported;
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static void resumePush(Context context, String category) {
        paused = false;
    }

    public static void pausePush(Context context, String category) {
        paused = true;
    }

    public static void clearNotification(Context context, int notifyId) {
    }
}
