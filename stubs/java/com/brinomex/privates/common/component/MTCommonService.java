// Stand-in for the push SDK's client (not served): takes the messages the push server sends to this device. Here
// the server's stand-in on this machine starts the service with an intent: "type" is "notification" (shown, then
// reported to the receivers as arrived) or "custom" (handed to the receivers only), with "msg_id", "title",
// "content" and an "extras" bundle.
package com.brinomex.privates.common.component;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.push.api.CustomMessage;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.utils.NotificationUtil;

public class MTCommonService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String messageId = intent.getStringExtra("msg_id");
            Bundle extras = intent.getBundleExtra("extras");
            Bundle bundle = new Bundle();
            if ("notification".equals(intent.getStringExtra("type"))) {
                NotificationMessage message = new NotificationMessage().setMessageId(messageId)
                        .setNotificationId(messageId == null ? 0 : messageId.hashCode() & 0x7fffffff)
                        .setTitle(intent.getStringExtra("title")).setContent(intent.getStringExtra("content"))
                        .setExtras(extras);
                NotificationUtil.showNotification(this, message);
                bundle.putParcelable("message", message);
                MTCommonPrivatesApi.sendMessage(this, MTCommonPrivatesApi.METHOD_ARRIVED, bundle);
            } else if ("custom".equals(intent.getStringExtra("type"))) {
                bundle.putParcelable("message", new CustomMessage().setMessageId(messageId)
                        .setTitle(intent.getStringExtra("title")).setContent(intent.getStringExtra("content"))
                        .setExtras(extras));
                MTCommonPrivatesApi.toReceivers(this, MTCommonPrivatesApi.METHOD_CUSTOM, bundle);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
