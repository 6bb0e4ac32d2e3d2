package com.bravero.im.util;

import android.content.Context;

import com.bravero.im.helper.PropertiesHelper;
import com.melvotra.android.AppInsight;
import com.melvotra.android.AppInsightConfiguration;
import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用洞察埋点入口：按配置文件启动 SDK，并上报自定义事件。
 * The collector's address is the setting {@link #KEY_SERVER_URL} of the app's settings file; the
 * app's package name is its token.
 */
public class AppInsightUtils {

    public static final String KEY_SERVER_URL = "appinsight_server_url";

    /**
     * Starts the SDK (main process only); isOpenLog switches on the SDK's debug log.
     */
    public static void initSDK(boolean isOpenLog) {
        Context context = ApplicationHolder.getContext();
        if (context == null) {
            return;
        }
        String serverUrl = PropertiesHelper.INSTANCE.getConfigString(context, KEY_SERVER_URL);
        if (serverUrl == null || serverUrl.trim().isEmpty()) {
            Logger2.warn("no " + KEY_SERVER_URL + " setting, analytics not started");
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
}
