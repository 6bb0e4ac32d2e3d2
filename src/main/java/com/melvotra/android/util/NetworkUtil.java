/*
 * Reads network state through ConnectivityManager's active NetworkInfo and the carrier name
 * through TelephonyManager. activeNetwork is the shared lookup behind availability and type, and
 * gives null when the context, the service or the network-state permission is missing.
 */
package com.melvotra.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state for the network-change event and the video policy.
 */
public final class NetworkUtil {

    public static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException noPermission) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile" (or the mobile subtype name, e.g. "LTE"), or null when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // For networks other than Wi-Fi the subtype name is preferred, such as "LTE"; with no
        // subtype the lowercased type name is used, or "mobile" when that is null.
        String sub = info.getSubtypeName();
        if (!StringUtils.isEmpty(sub)) {
            return sub;
        }
        return info.getTypeName() == null ? "mobile" : info.getTypeName().toLowerCase();
    }

    public static String getCarrier(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        String name = tm.getNetworkOperatorName();
        // An empty operator name, as with no SIM, is reported as null.
        return StringUtils.isEmpty(name) ? null : name;
    }
}
