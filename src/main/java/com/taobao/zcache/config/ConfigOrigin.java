package com.taobao.zcache.config;

/**
 * Different ways of config updating.
 */
public enum ConfigOrigin {
    /**
     * CDN_V1 is the default. Each value selects one manager singleton.
     */
    CDN_V1,
    CDN_V2,
    MTOP
}
