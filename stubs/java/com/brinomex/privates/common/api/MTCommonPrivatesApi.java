// Stand-in for the push SDK's client (not served): its message bus. sendMessage(context, action, bundle) goes to
// the client itself (platform tokens, statuses, notifications from the phone makers' services), which hands
// what the app must know to its receivers; sendMessage(context, tag, action, bundle) goes to the observers.
package com.brinomex.privates.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.api.PlatformTokenMessage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MTCommonPrivatesApi {
    public static final int METHOD_CONNECT = 3001;
    public static final int METHOD_ARRIVED = 3002;
    public static final int METHOD_CLICKED = 3003;
    public static final int METHOD_DELETED = 3004;
    public static final int METHOD_CUSTOM = 3005;
    public static final int METHOD_NOTIFICATION_STATUS = 3006;
    public static final int METHOD_PLATFORM_TOKEN = 3021;
    public static final int METHOD_PLATFORM_STATUS = 3022;

    private static final List<MTObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    public static void addObserver(MTObserver observer) {
        OBSERVERS.add(observer);
    }

    public static List<MTObserver> getObservers() {
        return OBSERVERS;
    }

    /** To the observers registered for tag that support action. */
    public static void sendMessage(Context context, String tag, int action, Bundle bundle) {
        for (MTObserver observer : OBSERVERS) {
            if (Arrays.asList(observer.getSupportedTags()).contains(tag) && observer.isSupport(action)) {
                observer.handleMessage(context, action, bundle);
            }
        }
    }

    /** To the client: a maker's token or status, or a notification its service reported. */
    public static void sendMessage(Context context, int action, Bundle bundle) {
        switch (action) {
            case METHOD_PLATFORM_TOKEN:
                PlatformTokenMessage token = bundle.getParcelable("message");
                context.getSharedPreferences("mt_push", Context.MODE_PRIVATE).edit()
                        .putString("platform_token_" + token.getPlatform(), token.getToken()).apply();
                toReceivers(context, action, bundle);
                break;
            case METHOD_ARRIVED:
            case METHOD_CLICKED:
            case METHOD_DELETED:
                toReceivers(context, action, bundle);
                break;
            case METHOD_PLATFORM_STATUS:
                MTCommonLog.info("MTCommonPrivatesApi", "platform status " + MTCommonLog.formatBundle(bundle));
                context.getSharedPreferences("mt_push", Context.MODE_PRIVATE).edit()
                        .putInt("platform_status_" + bundle.getByte("platform"), bundle.getInt("code")).apply();
                break;
            default:
                MTCommonLog.warn("MTCommonPrivatesApi", "unknown action " + action);
                break;
        }
    }

    /** The last token a phone maker's bridge reported for platform, or null. */
    public static String getPlatformToken(Context context, int platform) {
        return context.getSharedPreferences("mt_push", Context.MODE_PRIVATE).getString("platform_token_" + platform, null);
    }

    /** The last status code a phone maker's bridge reported for platform, or 0. */
    public static int getPlatformStatus(Context context, int platform) {
        return context.getSharedPreferences("mt_push", Context.MODE_PRIVATE).getInt("platform_status_" + platform, 0);
    }

    /** A broadcast to the app's MTCommonReceiver: method says which event, extras carry it. */
    public static Intent receiverIntent(Context context, int method, Bundle extras) {
        Intent intent = new Intent(MTCommonConstants.ACTION_RECEIVER).setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent.putExtra("method", method);
    }

    public static void toReceivers(Context context, int method, Bundle extras) {
        context.sendBroadcast(receiverIntent(context, method, extras));
    }
}
