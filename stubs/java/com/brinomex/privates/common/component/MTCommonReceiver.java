// Stand-in for the push SDK's client (not served): the app's receiver of push events. The client broadcasts each
// event with a "method" extra; onReceive calls the matching method.
package com.brinomex.privates.common.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.push.api.CustomMessage;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;

public class MTCommonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra("method", 0)) {
            case MTCommonPrivatesApi.METHOD_CONNECT:
                onConnectStatus(context, intent.getBooleanExtra("connected", false));
                break;
            case MTCommonPrivatesApi.METHOD_NOTIFICATION_STATUS:
                onNotificationStatus(context, intent.getBooleanExtra("enabled", false));
                break;
            case MTCommonPrivatesApi.METHOD_ARRIVED:
                onNotificationArrived(context, (NotificationMessage) intent.getParcelableExtra("message"));
                break;
            case MTCommonPrivatesApi.METHOD_CLICKED:
                onNotificationClicked(context, (NotificationMessage) intent.getParcelableExtra("message"));
                break;
            case MTCommonPrivatesApi.METHOD_DELETED:
                onNotificationDeleted(context, (NotificationMessage) intent.getParcelableExtra("message"));
                break;
            case MTCommonPrivatesApi.METHOD_CUSTOM:
                onCustomMessage(context, (CustomMessage) intent.getParcelableExtra("message"));
                break;
            case MTCommonPrivatesApi.METHOD_PLATFORM_TOKEN:
                onPlatformToken(context, (PlatformTokenMessage) intent.getParcelableExtra("message"));
                break;
            default:
                break;
        }
    }

    public void onConnectStatus(Context context, boolean isConnected) {
    }

    public void onNotificationStatus(Context context, boolean isEnable) {
    }

    public void onNotificationArrived(Context context, NotificationMessage message) {
    }

    public void onNotificationClicked(Context context, NotificationMessage message) {
    }

    public void onNotificationDeleted(Context context, NotificationMessage message) {
    }

    public void onCustomMessage(Context context, CustomMessage message) {
    }

    public void onPlatformToken(Context context, PlatformTokenMessage message) {
    }
}
