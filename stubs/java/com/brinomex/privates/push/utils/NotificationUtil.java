// Stand-in for the push SDK's client (not served): payload parsing and showing a notification whose tap and
// dismissal are broadcast to the app's receivers.
package com.brinomex.privates.push.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;

import org.json.JSONObject;

import java.util.Iterator;

public class NotificationUtil {
    private static final String CHANNEL = "mt_push";

    /** The push message id ("msg_id") of a payload, or "". */
    public static String getMessageId(JSONObject json) {
        return json == null ? "" : json.optString("msg_id");
    }

    /** The payload's fields as strings; an empty bundle for null. */
    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, json.optString(key));
            }
        }
        return bundle;
    }

    public static void showNotification(Context context, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", message);
        int id = message.getNotificationId();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id * 2,
                        MTCommonPrivatesApi.receiverIntent(context, MTCommonPrivatesApi.METHOD_CLICKED, bundle), flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, id * 2 + 1,
                        MTCommonPrivatesApi.receiverIntent(context, MTCommonPrivatesApi.METHOD_DELETED, bundle), flags));
        manager.notify(id, builder.build());
    }
}
