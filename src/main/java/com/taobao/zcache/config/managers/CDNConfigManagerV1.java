/*
 * Fetches the entry configuration over HTTP and hands its per-type version numbers to the base
 * class for dispatch. The constructor registers four handlers keyed by config type. performUpdate
 * requests the entry and gives the response to the base class. For each registered key it then
 * reads a version from the returned data and passes it to updateConfig. getBaseUrl picks the
 * address prefix from the environment and from whether baseUrl has been changed, and getInstance
 * builds one shared instance lazily.
 */
package com.taobao.zcache.config.managers;

import com.taobao.zcache.config.BaseConfigManager;
import com.taobao.zcache.config.EnvEnum;
import com.taobao.zcache.config.ZCacheConfigHandler;
import com.taobao.zcache.config.ZCacheConfigUpdateCallback;
import com.taobao.zcache.config.ZCacheEnvironment;
import com.taobao.zcache.config.entries.ZCacheCommonConfig;
import com.taobao.zcache.config.entries.ZCacheCustomPackageAppConfig;
import com.taobao.zcache.config.entries.ZCacheLocaleConfig;
import com.taobao.zcache.config.entries.ZCachePackageAppConfig;
import com.taobao.zcache.config.entries.ZCachePrefixesConfig;
import com.taobao.zcache.connect.ConnectManager;
import com.taobao.zcache.connect.HttpConnectListener;
import com.taobao.zcache.connect.HttpResponse;
import com.taobao.zcache.connect.api.ApiResponse;
import com.taobao.zcache.monitor.ZCacheMonitor;
import com.taobao.zcache.packageapp.WVPackageAppManager;
import com.taobao.zcache.utils.WVConfigUtils;
import com.taobao.zcache.utils.ZLog;

import org.json.JSONObject;

/**
 *
 * 配置文件是从CDN获取的
 *
 */
public class CDNConfigManagerV1 extends BaseConfigManager {

    /**
     * Singleton read without a lock in getInstance; volatile makes a non-null read see a fully
     * constructed object.
     */
    public static volatile CDNConfigManagerV1 instance;

    /**
     * getBaseUrl compares against this same literal, so assigning any other value makes every
     * environment use the value with the bizcache path layout.
     */
    public String baseUrl = "https://config-cdn.example/";

    /**
     * Each key registered here is also the field name read from the response data in
     * performUpdate, so a new config type must be registered here to be picked up. Each handler
     * passes the new version and this manager's getVersion() to its entry singleton.
     */
    public CDNConfigManagerV1() {
        registerHandler("common", new ZCacheConfigHandler() {
            @Override
            public void update(String newVersion, ZCacheConfigUpdateCallback callback) {
                ZCacheCommonConfig.getInstance().updateConfig(callback, newVersion, getVersion());
            }
        });
        registerHandler("package", new ZCacheConfigHandler() {
            @Override
            public void update(String newVersion, ZCacheConfigUpdateCallback callback) {
                WVPackageAppManager.getInstance().updateConfig(callback, newVersion, getVersion());
            }
        });
        registerHandler("prefixes", new ZCacheConfigHandler() {
            @Override
            public void update(String newVersion, ZCacheConfigUpdateCallback callback) {
                ZCachePrefixesConfig.getInstance().updateConfig(callback, newVersion, getVersion());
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
     * Forwards to the inherited updateFromResponse. performUpdate calls it for every non-null
     * response, even when the API reports failure.
     */
    public static void applyResponse(CDNConfigManagerV1 manager, HttpResponse response) {
        manager.updateFromResponse(response);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static CDNConfigManagerV1 getInstance() {
        if (instance == null) {
            synchronized (CDNConfigManagerV1.class) {
                if (instance == null) {
                    instance = new CDNConfigManagerV1();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards to the instance updateConfig; the extra argument is not passed on, and null goes in
     * its place.
     */
    public static void updateConfig(CDNConfigManagerV1 manager, String configType, String newVersion, String extra,
            ZCacheConfigUpdateFromType type) {
        manager.updateConfig(configType, newVersion, null, type);
    }


    /**
     * Two layouts. When online, or when baseUrl differs from its default, the result is baseUrl +
     * "/bizcache/5/windvane/". Otherwise, as in a non-online environment using the default host,
     * it is the environment's config prefix + "5/windvane/". The result is logged on every call.
     */
    @Override
    public String getBaseUrl() {

        StringBuilder prefixBuilder = new StringBuilder();
        //非线上环境且使用默认地址时，使用环境对应的前缀
        if (EnvEnum.ONLINE.equals(ZCacheEnvironment.env) || !"https://config-cdn.example/".equals(baseUrl)) {
            prefixBuilder.append(baseUrl)
                         .append("/bizcache/")
                         .append("5")
                         .append("/windvane/");
        } else {
            prefixBuilder.append(ZCacheEnvironment.getConfigPrefix())
                         .append("5")
                         .append("/windvane/");
        }
        String config_prefix = prefixBuilder.toString();
        ZLog.info("CDNConfigManagerV1", "config prefix: " + config_prefix);
        return config_prefix;
    }

    @Override
    public void performUpdate(final ZCacheConfigUpdateFromType type) {
        // Start of the response-time figure sent in the monitor summary.
        final long startTime = System.currentTimeMillis();
        // Inside the anonymous listener this refers to the listener, so the manager is captured
        // here for the callbacks.
        CDNConfigManagerV1 self=this;
        // The base class builds the URL from "0", "0", the target and "0"; results arrive in the
        // listener below.
        ConnectManager.getInstance().connect(buildConfigUrl("0", "0", WVConfigUtils.getTarget(), "0"), new HttpConnectListener<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse response, int httpCode) {
                long responseTime = System.currentTimeMillis() - startTime;
                // A null response returns early with nothing logged or reported to the monitor.
                if (response == null) {
                    return;
                }
                boolean isSuccess = true;
                try {

                    // Body decoded as UTF-8; a decoding or parsing exception falls into the catch
                    // below.
                    String body = new String(response.getData(), "utf-8");
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.parse(body);
                    JSONObject json = null;
                    // On API failure json stays null, so nothing is dispatched and no success is
                    // reported. The response is still applied, and the summary record carries 0.
                    if (apiResponse.success) {
                        json = apiResponse.data;
                    } else {
                        isSuccess = false;
                        if (ZCacheMonitor.getConfigMonitor() != null) {
                            ZCacheMonitor.getConfigMonitor().reportFailure("entry", ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.UNKNOWN_ERROR.ordinal(), "update entry error : response not success");
                        }
                    }
                    applyResponse(self, response);
                    // A locale change replaces the trigger type for every dispatch in this pass
                    // and resets the package-app config first. The summary record below still uses
                    // the caller's original type.
                    ZCacheConfigUpdateFromType tempType=type;
                    //如果发生了语言的切换，按语言切换类型更新
                    if(ZCacheLocaleConfig.getInstance().isLocaleChanged()){
                        tempType=ZCacheConfigUpdateFromType.LOCALE_CHANGE;
                        ZCachePackageAppConfig.getInstance().reset();
                    }
                    if(json != null && self.getHandlers() != null){
                        for (String configType : self.getHandlers().keySet()) {
                            // A type missing from the data gets version "0". For example, data
                            // {"common":"12"} dispatches common with 12 and the other three
                            // registered types with 0.
                            String newVersion = json.optString(configType, "0");
                            updateConfig(self, configType, newVersion, null,tempType);
                        }
                        // Success is reported only after the dispatch loop has run for every
                        // registered type.
                        if (ZCacheMonitor.getConfigMonitor() != null) {
                            ZCacheMonitor.getConfigMonitor().reportSuccess("entry");
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown during a dispatch, stops the remaining
                    // dispatches. It is reported as a failure carrying the exception message.
                    isSuccess = false;
                    if (ZCacheMonitor.getConfigMonitor() != null) {
                        ZCacheMonitor.getConfigMonitor().reportFailure("entry", ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.UNKNOWN_ERROR.ordinal(), "update entry error : " + e.getMessage());
                    }
                    ZLog.error("CDNConfigManagerV1", "updateImmediately failed!");
                }

                // Summary sent for every non-null response: the caller's type ordinal, elapsed
                // milliseconds, 1 or 0 for success, and the number of registered handlers.
                if (ZCacheMonitor.getConfigMonitor() != null) {
                    ZCacheMonitor.getConfigMonitor().updateConfig("entry", type.ordinal(), responseTime, isSuccess ? 1 : 0,self.getHandlers().size());
                }
            }

            // Transport failure: logged, reported under a separate "entry-NoNetwork" key, then
            // handed to the listener's default handling.
            @Override
            public void onErrorCallBack(int httpCode, String msg) {
                ZLog.error("CDNConfigManagerV1", "update entry failed! : " + msg);

                if (ZCacheMonitor.getConfigMonitor() != null) {
                    ZCacheMonitor.getConfigMonitor().reportFailure("entry-NoNetwork", ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.UNKNOWN_ERROR.ordinal(), msg);
                }
                super.onErrorCallBack(httpCode, msg);
            }
        });
    }
}
