package com.netease.neliveplayer.sdk.model;

/** Stand-in for the NetEase live player's dynamic library loading configuration. */
public class NEDynamicLoadingConfig {
    /** CPU architecture of a dynamically loaded library. */
    public enum ArchitectureType {
        ARMEABI, ARMEABI_V7A, ARM64, X86
    }
}
