// Stand-in for the push SDK's client (not served). init starts the client once: it loads the phone makers'
// bridges present in the app (observers), tells the app's receivers whether it is connected (a push server
// address was configured) and whether notifications are on, then hands the platform init command (3101, with the
// app's meta-data) to the bridges.
package com.brinomex.privates.push.api;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.api.MTPrivatesApi;
import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.core.api.Address;

public class MTPushPrivatesApi {
    public static final String version = "3.0.0";
    private static final String[] PLATFORMS = {
            "com.brinomex.privates.push.platform.mi.MTMi",
            "com.brinomex.privates.push.platform.meizu.MTMeizu",
            "com.brinomex.privates.push.platform.oppo.MTOppo",
            "com.brinomex.privates.push.platform.vivo.MTVivo",
    };
    private static Context initedFor;

    /** Starts the client once per application. */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        synchronized (MTPushPrivatesApi.class) {
            if (initedFor == app) {
                return;
            }
            initedFor = app;
        }
        MTCommonPrivatesApi.getObservers().clear();
        for (String name : PLATFORMS) {
            try {
                MTCommonPrivatesApi.addObserver((MTObserver) Class.forName(name).getConstructor().newInstance());
            } catch (ReflectiveOperationException | LinkageError e) {
                MTCommonLog.info("MTPushPrivatesApi", "no platform " + name);
            }
        }
        Address address = MTPrivatesApi.getAddress();
        Bundle status = new Bundle();
        status.putBoolean("connected", address != null && !TextUtils.isEmpty(address.getDefaultIp())
                && address.getDefaultPort() > 0);
        MTCommonPrivatesApi.toReceivers(app, MTCommonPrivatesApi.METHOD_CONNECT, status);
        Bundle enabled = new Bundle();
        enabled.putBoolean("enabled", ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .areNotificationsEnabled());
        MTCommonPrivatesApi.toReceivers(app, MTCommonPrivatesApi.METHOD_NOTIFICATION_STATUS, enabled);
        for (MTObserver observer : MTCommonPrivatesApi.getObservers()) {
            if (observer.isSupport(3101)) {
                // The observer routes the command to its tag; the bus hands it to every bridge there.
                observer.dispatchMessage(app, 3101, MTGlobal.getMetaData(app));
                break;
            }
        }
    }

    /** The app icon's badge count; 0 clears it. */
    public static void setNotificationBadge(Context context, int badge) {
        context.getSharedPreferences("mt_push", Context.MODE_PRIVATE).edit().putInt("badge", Math.max(0, badge)).apply();
    }
}
