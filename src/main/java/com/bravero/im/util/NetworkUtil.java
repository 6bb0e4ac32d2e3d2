/*
 * Reports whether a network is connected by delegating to LDNetUtil.isNetworkConnected.
 */
package com.bravero.im.util;

import android.content.Context;

import com.bravero.im.util.networkdetection.utils.LDNetUtil;

/**
 * 网络状态。
 */
public class NetworkUtil {

    public static boolean isNetAvailable(Context context) {
        return LDNetUtil.isNetworkConnected(context);
    }
}
