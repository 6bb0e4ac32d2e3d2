/*
 * Contract for reporting config updates: the result with its duration and count, a failure with
 * its code, or a plain success.
 */
package com.taobao.zcache.monitor;

/**
 * 配置更新监控接口
 */
public interface ZCacheConfigMonitorInterface {

    void updateConfig(String configName, int configVersion, long speed
            , int isSuccess, int count);

    void reportFailure(String configName, int errorCode, String errorMsg);

    void reportSuccess(String configName);
}
