/*
 * Version and device id of the native player SDK, as PlayerManager.getSDKInfo copies them.
 */
package com.netease.yunxin.app.wisdom.player.sdk.model;

public class SDKInfo {
    public String version;
    public String deviceId;

    public SDKInfo(String version, String deviceId) {
        this.version = version;
        this.deviceId = deviceId;
    }
}
