package com.netease.neliveplayer.sdk.model;

/** Stand-in for the NetEase live player's SDK information. */
public class NESDKInfo {
    public String version;
    public String deviceId;
}
