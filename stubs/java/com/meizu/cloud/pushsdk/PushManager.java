// Stand-in for the Meizu push SDK (not served on Maven Central): no Meizu push here; "pushId" is set only by a test
// that plays a phone with it.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static String pushId;
    public static boolean switchedOn;

    public static void register(Context context, String appId, String appKey) {
    }

    public static String getPushId(Context context) {
        return pushId;
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, boolean on) {
        switchedOn = on;
    }

    public static void clearNotification(Context context, int... notifyIds) {
    }
}
