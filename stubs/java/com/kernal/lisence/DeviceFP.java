package com.kernal.lisence;

/** Stand-in for the recognition kernel's device fingerprint (not available): the device id it is handed. */
public class DeviceFP {
    public String deviceid;
}
