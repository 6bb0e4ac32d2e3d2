/*
 * Fetches the entry configuration through a blocking Mtop API call run on a pooled thread, and
 * applies it. The constructor binds an Mtop client to the current environment and registers two
 * handlers. performUpdate queues an UpdateConfigTask that does the following in order: sends the
 * request, feeds the response headers to the base class's time-difference update, and passes a
 * version per registered config type to updateConfig. It then gives the data object to the
 * prefixes config and the zip-app updater, and finally refreshes zip apps. Static helpers expose
 * the manager's inherited members and the client to the task, and compute the snapshot id.
 */
package com.taobao.zcache.config.managers;

import com.taobao.zcache.config.BaseConfigManager;
import com.taobao.zcache.config.ZCacheConfigHandler;
import com.taobao.zcache.config.ZCacheConfigUpdateCallback;
import com.taobao.zcache.config.ZCacheEnvironment;
import com.taobao.zcache.config.entries.ZCacheCommonConfig;
import com.taobao.zcache.config.entries.ZCacheCustomPackageAppConfig;
import com.taobao.zcache.config.entries.ZCachePrefixesConfig;
import com.taobao.zcache.monitor.ZCacheMonitor;
import com.taobao.zcache.thread.ZCacheThreadPool;
import com.taobao.zcache.utils.ConfigStorage;
import com.taobao.zcache.utils.WVConfigUtils;
import com.taobao.zcache.utils.ZLog;
import com.taobao.zcache.zipapp.ConfigManager;
import com.taobao.zcache.zipapp.ZipAppUpdateManager;
import com.taobao.zcache.zipapp.utils.ConfigDataUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

public class MtopConfigManager extends BaseConfigManager {

    /**
     * Read without a lock in getInstance; volatile makes a non-null read see a fully constructed
     * object.
     */
    public static volatile MtopConfigManager instance;

    /**
     * Client used for every request; its environment mode is set once in the constructor.
     */
    public Mtop mtop;

    public MtopConfigManager() {
        this.mtop = Mtop.instance("INNER", ZCacheEnvironment.appContext, "");
        EnvModeEnum mode;
        // Mapping: DAILY to TEST, PRE to PREPARE; ONLINE and any other value to ONLINE.
        switch (ZCacheEnvironment.env) {
            case DAILY:
                mode = EnvModeEnum.TEST;
                break;
            case ONLINE:
                mode = EnvModeEnum.ONLINE;
                break;
            case PRE:
                mode = EnvModeEnum.PREPARE;
                break;
            default:
                mode = EnvModeEnum.ONLINE;
                break;
        }
        mtop.switchEnvMode(mode);

        // Keys double as the field names read from the response data. Each handler forwards the
        // new version and this manager's getVersion().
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
     * Forwards to the instance updateConfig; extra is not passed on, and null goes in its place.
     */
    public static void updateConfig(MtopConfigManager manager, String configType, String newVersion, String extra,
            ZCacheConfigUpdateFromType type) {
        manager.updateConfig(configType, newVersion, null, type);
    }

    /**
     * Double-checked locking: the inner check under the class lock stops two racing threads from
     * each creating an instance.
     */
    public static MtopConfigManager getInstance() {
        if (instance == null) {
            synchronized (MtopConfigManager.class) {
                if (instance == null) {
                    instance = new MtopConfigManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getBaseUrl() {
        //使用Mtop请求，不需要地址前缀
        return null;
    }

    /**
     * The blocking request runs in a task handed to ZCacheThreadPool instead of on the caller's
     * thread.
     */
    @Override
    public void performUpdate(final ZCacheConfigUpdateFromType type) {
        Runnable updateTask = new UpdateConfigTask(type);
        ZCacheThreadPool.getInstance().execute(updateTask);
    }

    /**
     * Carries the trigger type and the enclosing manager into the pooled run.
     */
    public class UpdateConfigTask implements Runnable {

        public MtopConfigManager outer;

        public ZCacheConfigUpdateFromType updateType;

        /**
         * The type given here is the one used for every dispatch and for the monitor summary.
         */
        public UpdateConfigTask(ZCacheConfigUpdateFromType type) {
            this.outer = MtopConfigManager.this;
            this.updateType = ZCacheConfigUpdateFromType.CUSTOM;

            this.updateType = type;
        }

        @Override
        public void run() {
            // Start of the elapsed time reported in the summary.
            long startTime = System.currentTimeMillis();
            //构造MtopRequest
            MtopRequest request = new MtopRequest();
            request.setApiName("com.alibaba.emas.eweex.zcache.gate");
            request.setVersion("1.0");
            // Parameters sent: configType "5", snapshotN "0", the target, and a snapshot id whose
            // lookup may also reset the stored update time.
            Map<String, String> params = new HashMap<String, String>();
            params.put("configType", "5");
            String snapshotId = MtopConfigManager.getSnapshotId(outer);
            params.put("snapshotId", snapshotId);
            params.put("snapshotN", "0");
            params.put("target", WVConfigUtils.getTarget());
            request.setData(ReflectUtil.convertMapToDataStr(params));
            // Blocking call tagged with the environment's ttid.
            MtopResponse response = MtopConfigManager.getMtop(outer)
                    .build(request, ZCacheEnvironment.getTtid())
                    .syncRequest();
            long responseTime = System.currentTimeMillis() - startTime;
            boolean isSuccess;
            // A null response ends the task with nothing logged or reported.
            if (response != null) {
                ZLog.info("MtopConfigManager", "MtopResponse: " + response.toString());
                if (response.isApiSuccess()) {
                    isSuccess = true;
                    try {
                        // Headers are applied before the data is read, so they still take effect
                        // if parsing fails later.
                        MtopConfigManager.updateFromMap(outer, response.getHeaderFields());
                        JSONObject data = response.getDataJsonObject();
                        // Missing data marks the pass failed without a failure report; the summary
                        // below still goes out with 0.
                        if (data == null || outer.getHandlers() == null) {
                            isSuccess = false;
                        } else {
                            for (String configType : outer.getHandlers().keySet()) {
                                // A type absent from the data gets "0". For example, data
                                // {"common":"3"} dispatches common with 3 and customs with 0.
                                String newVersion = data.optString(configType, "0");
                                MtopConfigManager.updateConfig(outer, configType, newVersion, null, updateType);
                            }

                            // Unlike the CDN path, these receive only the data object's JSON text.
                            // Zip apps are refreshed after both have run.
                            ZCachePrefixesConfig.getInstance().parseConfig(data.toString());
                            ZipAppUpdateManager.startUpdate(ConfigDataUtils.parseGlobalConfig(data.toString()));
                            MtopConfigManager.refresh(outer);

                            if (ZCacheMonitor.getConfigMonitor() != null) {
                                ZCacheMonitor.getConfigMonitor().reportSuccess("entry");
                            }
                        }
                    } catch (Throwable e) {
                        // Catches Throwable, so errors as well as exceptions are reported rather
                        // than escaping the pooled thread.
                        isSuccess = false;
                        if (ZCacheMonitor.getConfigMonitor() != null) {
                            ZCacheMonitor.getConfigMonitor().reportFailure("entry", ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.UNKNOWN_ERROR.ordinal(), "update entry error : " + e.getMessage());
                        }
                        ZLog.error("MtopConfigManager", "updateImmediately failed!");
                    }
                    // The summary is sent only when the API reported success.
                    if (ZCacheMonitor.getConfigMonitor() != null) {
                        ZCacheMonitor.getConfigMonitor().updateConfig("entry", updateType.ordinal(), responseTime, isSuccess ? 1 : 0, outer.getHandlers().size());
                    }
                } else {
                    // An API failure is logged and reported under "entry-NoNetwork" with the
                    // server's message, and no summary is sent.
                    ZLog.error("MtopConfigManager", "update entry failed! : " + response.getRetMsg());
                    if (ZCacheMonitor.getConfigMonitor() != null) {
                        ZCacheMonitor.getConfigMonitor().reportFailure("entry-NoNetwork", ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.UNKNOWN_ERROR.ordinal(), response.getRetMsg());
                    }
                }
            }
        }
    }

    /**
     * Gives the task access to the inherited time-difference update, fed from the response
     * headers.
     */
    public static void updateFromMap(MtopConfigManager manager, Map map) {
        manager.updateTimeDiffFromHeaders(map);
    }

    /**
     * Accessor the task uses to reach the shared client.
     */
    public static Mtop getMtop(MtopConfigManager manager) {
        return manager.mtop;
    }

    /**
     * Runs the inherited zip-app update after a successful dispatch pass.
     */
    public static void refresh(MtopConfigManager manager) {
        manager.updateZipApps();
    }

    /**
     * Same rule as the CDN V2 path. If the gap since the stored package update time is above
     * packageUpdateInterval or negative, the stored time is reset and "0" is returned. Otherwise
     * the local config's snapshot id is returned if present. Calling this therefore starts a new
     * interval as a side effect whenever it returns "0" for that reason.
     */
    public static String getSnapshotId(MtopConfigManager manager) {
        String snapshotId = "0";
        long packageUpdateTime = ConfigStorage.getLong("wv_main_config", "package_updateTime", 0l);
        long needUpdateTime = System.currentTimeMillis() - packageUpdateTime;
        if (needUpdateTime > ZCacheCommonConfig.commonConfig.packageUpdateInterval || needUpdateTime < 0) {
            ConfigStorage.putLong("wv_main_config", "package_updateTime", System.currentTimeMillis());
        } else {
            if (ConfigManager.getLocalConfig() != null) {
                snapshotId = ConfigManager.getLocalConfig().snapshotId;
            }
        }
        return snapshotId;
    }
}
