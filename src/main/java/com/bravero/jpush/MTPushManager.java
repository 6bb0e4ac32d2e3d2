/*
 * Sets up the push SDK. The context and message callback go to HZFGetuiStatic first. Then the
 * default server address and debug mode are configured, and MTPushPrivatesApi.init starts the SDK.
 */
package com.bravero.jpush;

import android.content.Context;

import com.brinomex.privates.api.MTPrivatesApi;
import com.brinomex.privates.core.api.Address;
import com.brinomex.privates.core.api.MTCorePrivatesApi;
import com.brinomex.privates.push.api.MTPushPrivatesApi;

public class MTPushManager {

    public static void init(Context context, boolean isDebug, String ip, int port, String reportUrl, HZFCallback<JPushMessage> callback) {
        // The callback is set before init so that messages buffered earlier are replayed into it.
        // A null callback leaves buffering active.
        HZFGetuiStatic.INSTANCE.setContext(context);
        HZFGetuiStatic.INSTANCE.setPushCallback(callback);

        Address address = new Address().setDefaultIp(ip)
                .setDefaultPort(port)
                .setDefaultReportUrl(reportUrl);
        MTPrivatesApi.setDefaultAddress(context, address);
        MTCorePrivatesApi.configDebugMode(context, isDebug);
        MTPushPrivatesApi.init(context);
    }

    public static void setNotificationBadge(Context context, int badge) {
        MTPushPrivatesApi.setNotificationBadge(context, badge);
    }
}
