/*
 * Turns push SDK events into JPushMessage objects and hands them to whatever callback
 * HZFGetuiStatic currently holds. Clicking or deleting a notification also resets the badge to
 * zero. Custom messages pass through typed as text. A connected state reports the device
 * registration id. Notification arrivals produce no message, and notification status and platform
 * tokens are only logged.
 */
package com.bravero.jpush;

import android.content.Context;
import android.util.Log;

import com.brinomex.privates.common.component.MTCommonReceiver;
import com.brinomex.privates.core.api.MTCorePrivatesApi;
import com.brinomex.privates.push.api.CustomMessage;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;

public class UserReceiver extends MTCommonReceiver {
    public static final String TAG = "JPush";

    /**
     * Arrivals are not forwarded, so the callback sees a notification only when it is clicked or
     * deleted.
     */
    @Override
    public void onNotificationArrived(Context context, NotificationMessage message) {
    }

    @Override
    public void onNotificationClicked(Context context, NotificationMessage message) {
        // The badge is cleared before the message is built, so it resets even if the callback
        // throws.
        MTPushPrivatesApi.setNotificationBadge(context, 0);
        JPushMessage jpushMessage = new JPushMessage(message.getMessageId(),
                message.getTitle(),
                message.getContent(),
                JPushMessageType.notificationClicked,
                message.getExtras()
        );
        // The callback is looked up on every event. Before setPushCallback has run, the default
        // callback buffers the message and replays it later.
        HZFGetuiStatic.INSTANCE.getPushCallback().call(jpushMessage);
    }

    @Override
    public void onCustomMessage(Context context, CustomMessage message) {
        JPushMessage jpushMessage = new JPushMessage(message);
        HZFGetuiStatic.INSTANCE.getPushCallback().call(jpushMessage);
    }

    @Override
    public void onNotificationDeleted(Context context, NotificationMessage message) {
        MTPushPrivatesApi.setNotificationBadge(context, 0);
        JPushMessage jpushMessage = new JPushMessage(message.getMessageId(),
                message.getTitle(),
                message.getContent(),
                JPushMessageType.notificationDeleted,
                message.getExtras()
        );

        HZFGetuiStatic.INSTANCE.getPushCallback().call(jpushMessage);
    }

    @Override
    public void onConnectStatus(Context context, boolean isConnected) {
        Log.i(TAG, "onConnectState:" + isConnected);
        // A disconnect sends nothing. Each reconnect sends the registration id again, so consumers
        // may receive the same id several times.
        if (isConnected) {
            String registrationId = MTCorePrivatesApi.getRegistrationId(context);
            // The registration id goes in content, with an empty id and title and null extras.
            JPushMessage jpushMessage = new JPushMessage("",
                    "",
                    registrationId,
                    JPushMessageType.registrationId,
                    null
            );
            HZFGetuiStatic.INSTANCE.getPushCallback().call(jpushMessage);
        }
    }

    @Override
    public void onNotificationStatus(Context context, boolean isEnable) {
        Log.i(TAG, "onNotificationStatus:" + isEnable);
    }

    @Override
    public void onPlatformToken(Context context, PlatformTokenMessage message) {
        Log.i(TAG, "onPlatformToken:" + message.toString());
    }
}
