package com.bravero.im.util;

import android.content.Context;

import com.melvotra.android.AppInsight;
import com.melvotra.android.AppInsightConfiguration;
import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.Logger2;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 应用洞察埋点入口：按配置文件启动 SDK，并上报自定义事件。
 * The collector's address is the setting {@link #KEY_SERVER_URL} of the app's settings file; the
 * app's package name is its token.
 */
public class AppInsightUtils {

    public static final String CONFIG_FILE = "bravero.oa.config.properties";
    public static final String KEY_SERVER_URL = "appinsight_server_url";

    /**
     * Starts the SDK (main process only); isOpenLog switches on the SDK's debug log.
     */
    public static void initSDK(boolean isOpenLog) {
        Context context = ApplicationHolder.getContext();
        if (context == null) {
            return;
        }
        String serverUrl = readSetting(context, KEY_SERVER_URL);
        if (serverUrl == null || serverUrl.trim().isEmpty()) {
            Logger2.warn("no " + KEY_SERVER_URL + " in " + CONFIG_FILE + ", analytics not started");
            return;
        }
        AppInsightConfiguration.Builder builder = new AppInsightConfiguration.Builder(context.getPackageName())
                .setServerUrl(serverUrl.trim())
                .setDebugLogging(isOpenLog);
        // Crash, ANR, network and launch reports all hang on automatic tracking.
        builder.autoTracking = true;
        AppInsight.startWithConfiguration(builder.build());
    }

    public static void addEvent(Context context, String event) {
        addEvent(context, event, new HashMap<String, Object>());
    }

    public static void addEvent(Context context, String event, Map<String, Object> properties) {
        AppInsight.addEvent(event, properties == null ? new HashMap<String, Object>() : properties);
    }

    public static String readSetting(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Logger2.warn("cannot read " + CONFIG_FILE + ": " + e);
            return null;
        }
        return properties.getProperty(key);
    }
}
