package com.taobao.zcache.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * What ZCache.init and the ZCache setters were given: the app, its key and version, the
 * environment and the config prefix.
 */
public class ZCacheEnvironment {
    public static volatile Context appContext;
    public static volatile EnvEnum env = EnvEnum.ONLINE;
    public static volatile String configPrefix;
    public static volatile String appKey;
    public static volatile String appVersion;
    public static volatile String ttid;

    public static final ZCacheEnvironment instance = new ZCacheEnvironment();

    public static ZCacheEnvironment getInstance() {
        return instance;
    }

    /**
     * The environment's name in config URLs ("m", "wapa", "waptest").
     */
    public String getEnv() {
        return env.getValue();
    }

    public static String getConfigPrefix() {
        return configPrefix == null ? "" : configPrefix;
    }

    public static String getTtid() {
        return ttid;
    }

    /**
     * A value from the app's settings (assets bravero.oa.config.properties), or fallback.
     */
    public static String getSetting(String key, String fallback) {
        if (appContext == null) {
            return fallback;
        }
        try (InputStream in = appContext.getAssets().open("bravero.oa.config.properties")) {
            Properties settings = new Properties();
            settings.load(in);
            return settings.getProperty(key, fallback);
        } catch (Exception e) {
            return fallback;
        }
    }
}
