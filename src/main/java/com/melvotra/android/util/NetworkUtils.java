package com.melvotra.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * True when the active network is Wi-Fi (the video upload policy asks exactly this).
     */
    public static boolean getNetworkType(Context context) {
        NetworkInfo info = NetworkUtil.activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
