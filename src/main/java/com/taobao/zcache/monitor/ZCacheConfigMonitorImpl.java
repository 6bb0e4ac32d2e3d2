/*
 * Forwards config update results to AppMonitorUtil, but only after the app context is set. Until
 * ZCacheEnvironment.appContext is non-null, every call is dropped without error, as are calls with
 * a null config name or, for failures, a null message.
 */
package com.taobao.zcache.monitor;

import com.taobao.zcache.config.ZCacheEnvironment;
import com.taobao.zcache.utils.ZLog;

public class ZCacheConfigMonitorImpl implements ZCacheConfigMonitorInterface {

    @Override
    public void updateConfig(String configName, int configVersion, long speed, int isSuccess, int count) {
        if (isInitialized() && configName != null) {
            AppMonitorUtil.commitConfigUpdate(configName, configVersion, speed
                    , isSuccess, count);
            // isSuccess is an int flag, so only the value 1 logs as true.
            ZLog.info("ZCacheMonitor", new StringBuilder("updateConfig ")
                    .append(configName).append(" isSuccess : ").append(isSuccess == 1)
                    .append(" count : ").append(count).toString());
        }
    }

    @Override
    public void reportFailure(String configName, int errorCode, String errorMsg) {
        if (isInitialized() && errorMsg != null) {
            AppMonitorUtil.commitFailure(configName, errorCode, errorMsg);
        }
    }

    @Override
    public void reportSuccess(String configName) {
        if (isInitialized() && configName != null) {
            AppMonitorUtil.commitSuccess(configName);
        }
    }

    /**
     * Checked on every call instead of once, so reports start flowing as soon as the context is
     * assigned.
     */
    public static boolean isInitialized() {
        return ZCacheEnvironment.appContext != null;
    }
}
