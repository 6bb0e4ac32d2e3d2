package com.netease.nimlib.sdk;

/** Stand-in for the NetEase IM SDK options: the fields the app sets. */
public class SDKOptions {
    public String appKey;
    public boolean disableAwake;
}
