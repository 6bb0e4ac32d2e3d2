/*
 * Gathers device facts for events: network state and carrier come from NetworkUtil and
 * NetworkUtils, the battery percentage from the sticky battery broadcast, and screen width and
 * height are mapped to the natural orientation from a rotation code.
 */
package com.melvotra.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.Surface;

public final class DeviceUtils {

    public static boolean isConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    public static String getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    public static String getCarrier(Context context) {
        return NetworkUtil.getCarrier(context);
    }

    /**
     * Battery percentage from the sticky battery broadcast, or -1 when unknown.
     */
    public static int getBatteryLevel(Context context) {
        if (context == null) {
            return -1;
        }
        // Registering a null receiver subscribes to nothing; it only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if there is none.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scales to a percentage: level 45 of scale 50 gives 90. Integer division truncates, and a
        // missing level or a non-positive scale gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /**
     * Width in the natural (portrait) orientation: x and y are swapped for 90 and 270 degrees.
     */
    public static int getScreenWidth(int rotation, int x, int y) {
        return isSideways(rotation) ? y : x;
    }

    public static int getScreenHeight(int rotation, int x, int y) {
        return isSideways(rotation) ? x : y;
    }

    static boolean isSideways(int rotation) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }
}
