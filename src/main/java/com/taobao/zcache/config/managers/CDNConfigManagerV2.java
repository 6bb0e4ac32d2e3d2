/*
 * Fetches the entry configuration from a host taken from app settings and applies it in a single
 * pass. performUpdate chooses a snapshot id from the stored package update time, requests the
 * entry, and gives the response to the base class. It then passes a version for each registered
 * config type to updateConfig. Finally it sends the same response body to the zip-app updater and
 * the prefixes config. Two handlers are registered here; the zip-app and prefix parts of the body
 * are handled by those components instead. The instance is created lazily and shared.
 */
package com.taobao.zcache.config.managers;

import com.taobao.zcache.config.BaseConfigManager;
import com.taobao.zcache.config.ZCacheConfigHandler;
import com.taobao.zcache.config.ZCacheConfigUpdateCallback;
import com.taobao.zcache.config.ZCacheEnvironment;
import com.taobao.zcache.config.entries.ZCacheCommonConfig;
import com.taobao.zcache.config.entries.ZCacheCustomPackageAppConfig;
import com.taobao.zcache.config.entries.ZCachePrefixesConfig;
import com.taobao.zcache.connect.ConnectManager;
import com.taobao.zcache.connect.HttpConnectListener;
import com.taobao.zcache.connect.HttpResponse;
import com.taobao.zcache.connect.api.ApiResponse;
import com.taobao.zcache.monitor.ZCacheMonitor;
import com.taobao.zcache.utils.ConfigStorage;
import com.taobao.zcache.utils.WVConfigUtils;
import com.taobao.zcache.utils.ZLog;
import com.taobao.zcache.zipapp.ConfigManager;
import com.taobao.zcache.zipapp.ZipAppUpdateManager;
import com.taobao.zcache.zipapp.utils.ConfigDataUtils;

import org.json.JSONObject;

/**
 *
 * 配置文件是从CDN获取的
 *
 */
public class CDNConfigManagerV2 extends BaseConfigManager {

    /**
     * Read without a lock in getInstance; volatile makes a non-null read see a fully constructed
     * object.
     */
    public static volatile CDNConfigManagerV2 instance;

    // The config host comes from the app's settings (zcache_config_host); the address here is only the fallback.
    public String baseUrl = ZCacheEnvironment.getSetting("zcache_config_host", "http://10.101.15.8:8102/");

    /**
     * Registered keys double as the field names read from the response data. Each handler passes
     * the new version and this manager's getVersion() to its config singleton.
     */
    public CDNConfigManagerV2() {
        registerHandler("common", new ZCacheConfigHandler() {
            @Override
            public void update(String newVersion, ZCacheConfigUpdateCallback callback) {
                ZCacheCommonConfig.getInstance().updateConfig(callback, newVersion, getVersion());
            }
        });
        registerHandler("customs", new ZCacheConfigHandler() {
            @Override
            public void update(String newVersion, ZCacheConfigUpdateCallback callback) {
                ZCacheCustomPackageAppConfig.getInstance().updateConfig(callback, newVersion, getVersion());
            }
        });
    }

    /**
     * Forwards to the inherited updateFromResponse; called for every non-null response, including
     * API failures.
     */
    public static void applyResponse(CDNConfigManagerV2 manager, HttpResponse response) {
        manager.updateFromResponse(response);
    }

    /**
     * Double-checked locking: the inner check under the class lock stops two racing threads from
     * each creating an instance.
     */
    public static CDNConfigManagerV2 getInstance() {
        if (instance == null) {
            synchronized (CDNConfigManagerV2.class) {
                if (instance == null) {
                    instance = new CDNConfigManagerV2();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards to the instance updateConfig; extra is not passed on, and null goes in its place.
     */
    public static void updateConfig(CDNConfigManagerV2 manager, String configType, String newVersion, String extra,
            ZCacheConfigUpdateFromType type) {
        manager.updateConfig(configType, newVersion, null, type);
    }

    /**
     * baseUrl is expected to end with '/'. A setting of "h/" yields "h/api/v1/zcache/".
     */
    @Override
    public String getBaseUrl() {
        return baseUrl + "api/v1/zcache/";
    }

    @Override
    public void performUpdate(final ZCacheConfigUpdateFromType type) {
        final long startTime = System.currentTimeMillis();

        ConnectManager connectManager = ConnectManager.getInstance();
        String snapshotId = "0";
        // If more than packageUpdateInterval milliseconds have passed since the stored package
        // update time, the stored time is reset to now and snapshot id "0" is sent. The same
        // happens if the gap is negative because the clock moved back. Otherwise the local
        // config's snapshot id is sent when a local config exists. A stored default of 0 gives a
        // huge gap, so the first run sends "0" and saves the time.
        long packageUpdateTime = ConfigStorage.getLong("wv_main_config", "package_updateTime", 0l);
        long needUpdateTime = System.currentTimeMillis() - packageUpdateTime;
        if (needUpdateTime > ZCacheCommonConfig.commonConfig.packageUpdateInterval || needUpdateTime < 0) {
            ConfigStorage.putLong("wv_main_config", "package_updateTime", System.currentTimeMillis());
        } else {
            if (ConfigManager.getLocalConfig() != null) {
                snapshotId = ConfigManager.getLocalConfig().snapshotId;
            }
        }
        // Captured because this inside the listener refers to the listener, not the manager.
        CDNConfigManagerV2 self=this;
        // The base class builds the URL from "5", the chosen snapshot id, the target and "0".
        connectManager.connect(buildConfigUrl("5", snapshotId, WVConfigUtils.getTarget(), "0"), new HttpConnectListener<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse response, int httpCode) {
                long responseTime = System.currentTimeMillis() - startTime;
                if (response == null) {
                    return;
                }
                boolean isSuccess = true;
                try {

                    String body = new String(response.getData(), "utf-8");
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.parse(body);
                    JSONObject json = null;
                    // On API failure json stays null. There is no dispatch, no zip-app update and
                    // no prefix update, but the response is still applied.
                    if (apiResponse.success) {
                        json = apiResponse.data;
                    } else {
                        isSuccess = false;
                        if (ZCacheMonitor.getConfigMonitor() != null) {
                            ZCacheMonitor.getConfigMonitor().reportFailure("entry", ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.UNKNOWN_ERROR.ordinal(), "update entry error : response not success");
                        }
                    }
                    applyResponse(self, response);
                    if (json != null && self.getHandlers() != null) {
                        for (String configType : self.getHandlers().keySet()) {
                            // A type absent from the data is dispatched with version "0".
                            String newVersion = json.optString(configType, "0");
                            updateConfig(self, configType, newVersion, null, type);
                        }

                        // These parse the whole response body, not only the data object, and run
                        // after every handler dispatch has completed.
                        ZipAppUpdateManager.startUpdate(ConfigDataUtils.parseGlobalConfig(body));
                        ZCachePrefixesConfig.getInstance().parseConfig(body);

                        if (ZCacheMonitor.getConfigMonitor() != null) {
                            ZCacheMonitor.getConfigMonitor().reportSuccess("entry");
                        }
                    }
                } catch (Exception e) {
                    // Any exception stops the rest of the pass and is reported as a failure with
                    // its message.
                    isSuccess = false;
                    if (ZCacheMonitor.getConfigMonitor() != null) {
                        ZCacheMonitor.getConfigMonitor().reportFailure("entry", ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.UNKNOWN_ERROR.ordinal(), "update entry error : " + e.getMessage());
                    }
                    ZLog.error("CDNConfigManagerV2", "updateImmediately failed!");
                }

                // Summary for every non-null response: trigger type ordinal, elapsed milliseconds,
                // 1 or 0, and the handler count.
                if (ZCacheMonitor.getConfigMonitor() != null) {
                    ZCacheMonitor.getConfigMonitor().updateConfig("entry", type.ordinal(), responseTime, isSuccess ? 1 : 0, self.getHandlers().size());
                }
            }

            // Transport failure: logged, reported under "entry-NoNetwork", then passed to the
            // listener's default handling.
            @Override
            public void onErrorCallBack(int httpCode, String msg) {
                ZLog.error("CDNConfigManagerV2", "update entry failed! : " + msg);

                if (ZCacheMonitor.getConfigMonitor() != null) {
                    ZCacheMonitor.getConfigMonitor().reportFailure("entry-NoNetwork", ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.UNKNOWN_ERROR.ordinal(), msg);
                }
                super.onErrorCallBack(httpCode, msg);
            }
        });
    }
}
