/*
 * Reports connectivity from the app context's ConnectivityManager. With no context, no service or
 * no active network, both checks answer false.
 */
package com.taobao.zcache.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.zcache.config.ZCacheEnvironment;

public class NetWork {
    public static NetworkInfo activeNetwork() {
        Context context = ZCacheEnvironment.appContext;
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is still connecting counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Mobile data, Ethernet and other types give false even when they are connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
