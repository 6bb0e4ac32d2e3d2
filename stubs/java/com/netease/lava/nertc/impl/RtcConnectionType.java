// Stand-in for NetEase NERtc (not served on Maven Central): the network kinds a call can run over.
package com.netease.lava.nertc.impl;

public final class RtcConnectionType {
    public static final int CONNECTION_UNKNOWN = 0;
    public static final int CONNECTION_ETHERNET = 1;
    public static final int CONNECTION_WIFI = 2;
    public static final int CONNECTION_2G = 3;
    public static final int CONNECTION_3G = 4;
    public static final int CONNECTION_4G = 5;
    public static final int CONNECTION_5G = 6;
    public static final int CONNECTION_BLUETOOTH = 7;
    public static final int CONNECTION_NONE = 8;
    public static final int CONNECTION_UNKNOWN_CELLULAR = 9;
    public static final int CONNECTION_VPN = 10;
}
