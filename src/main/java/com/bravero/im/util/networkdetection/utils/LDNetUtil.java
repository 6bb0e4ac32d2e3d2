/*
 * Reads the device's connectivity state for network diagnosis and keeps no state, querying a
 * system service again on every call. isNetworkConnected and getNetWorkType both go through
 * activeNetwork, which yields null when the ConnectivityManager or the active network is missing.
 * getLocalGateway instead asks the WifiManager for its DHCP info and formats the gateway as dotted
 * text.
 */
package com.bravero.im.util.networkdetection.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 网络诊断用的网络信息：联网类型、是否联网、本地网关。
 */
public class LDNetUtil {

    /**
     * Labels returned by getNetWorkType; UNKNOWN covers both no connection and an active network
     * that is neither Wi-Fi nor mobile.
     */
    public static final String NETWORKTYPE_INVALID = "UNKNOWN";
    public static final String NETWORKTYPE_WIFI = "WIFI";
    public static final String NETWORKTYPE_WAP = "WAP";
    public static final String NETWORKTYPE_2G = "2G";
    public static final String NETWORKTYPE_3G = "3G";
    public static final String NETWORKTYPE_4G = "4G";
    public static final String NETWORKTYPE_5G = "5G";

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager becomes null here, so callers handle both missing cases with one null
        // check.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * The boxed result is never null: false when there is no active network or it is not
     * connected.
     */
    public static Boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 当前联网类型：WIFI、2G/3G/4G/5G，未联网为 UNKNOWN */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORKTYPE_INVALID;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORKTYPE_WIFI;
        }
        // Only mobile networks go on to the subtype table; every other connected type reports
        // UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORKTYPE_INVALID;
        }
        // The five listed subtypes map to 2G, LTE to 4G and NR to 5G; every other subtype,
        // including any added in later platform levels, falls to the default and reads as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORKTYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORKTYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORKTYPE_5G;
            default:
                return NETWORKTYPE_3G;
        }
    }

    /** Wi-Fi 下的本地网关地址，其他网络返回空串 */
    public static String getLocalGateway(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        // Missing DHCP info and a zero gateway are treated the same way.
        if (dhcp == null || dhcp.gateway == 0) {
            return "";
        }
        int ip = dhcp.gateway;
        // The int holds the first octet in its lowest byte, so bytes are read from low to high; a
        // lowest byte of 0x0A becomes a first octet of 10. Masking each shift with 0xff also
        // cancels the sign extension of >> on the top byte.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
