/*
 * Thin static wrappers over the AndroidX permission checks and the overlay-permission check.
 */
package com.bravero.im.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限检查与申请。
 */
public class PermissionsHelper {

    /**
     * Stops at the first permission not granted. An empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The argument order differs from ActivityCompat. The result comes back through the activity's
     * onRequestPermissionsResult with the same requestCode.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** 悬浮窗权限 */
    public static boolean hasOverlayPermission(Context context) {
        // Overlay permission is a separate settings switch, so the normal permission check does
        // not cover it.
        return Settings.canDrawOverlays(context);
    }
}
