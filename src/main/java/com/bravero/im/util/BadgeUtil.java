/*
 * Sets the launcher-icon badge count in one of two ways, picked by Build.MANUFACTURER: for one
 * manufacturer by setting the count on the notification through reflection, and for all others
 * with a badge-update broadcast naming this package and its launcher Activity.
 */
package com.bravero.im.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 桌面图标角标。
 */
public class BadgeUtil {

    /**
     * 设置角标数。小米通过通知携带，其他厂商通过广播。
     */
    public static void setBadgeCount(Notification notification, Context context, int count) {
        if (context == null) {
            return;
        }
        // The count is clamped to 0..99, e.g. 150 becomes 99 and -3 becomes 0.
        count = Math.max(0, Math.min(count, 99));
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            if (notification == null) {
                return;
            }
            try {
                // Reflects on the notification's extraNotification object; any missing field or
                // method is logged and the count is not set.
                Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class)
                        .invoke(extraNotification, count);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            return;
        }
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch Activity there is no class name to put in the broadcast, so nothing is
        // sent.
        if (launcher == null || launcher.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
