// Stand-in for the vivo push SDK (not served on Maven Central): no vivo push here; "supported" and "regId" are set
// only by a test that plays a phone with it.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;

public class PushClient {
    public static boolean supported;
    public static String regId;
    private static PushClient instance;
    public boolean on;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return supported;
    }

    public void initialize(PushConfig config) {
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (regId != null) {
            listener.onSuccess(regId);
        } else {
            listener.onFail(-1);
        }
    }

    public void turnOnPush(Object listener) {
        on = true;
    }

    public void turnOffPush(Object listener) {
        on = false;
    }
}
