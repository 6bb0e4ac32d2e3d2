package com.melvotra.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.melvotra.android.util.Logger2;

public final class PermissionCheck {

    public static final String[] REQUIRED = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    /**
     * The SDK needs network access and network state; a missing one is logged by name.
     */
    public static boolean hasPermissions(Context context) {
        for (String permission : REQUIRED) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Logger2.error("permission missing: " + permission);
                return false;
            }
        }
        return true;
    }
}
