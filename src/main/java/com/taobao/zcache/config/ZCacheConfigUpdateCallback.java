/*
 * Callback through which a handler reports the outcome and delay count of an update, and sends
 * events that BaseConfigManager records as failures.
 */
package com.taobao.zcache.config;

public interface ZCacheConfigUpdateCallback {

    enum CONFIG_UPDATE_STATUS {
        SUCCESS,
        UPDATE_DISABLED,
        UPDATE_CANCELED,
        NULL_DATA,
        ENCODING_ERROR,
        NOT_AVAIABLE,
        NO_VERSION,

        UNKNOWN_ERROR,
        UPDATE_COUNT_LIMIT,
        NETWORK_NOT_SUPPORT
    }

    void onUpdateFinished(CONFIG_UPDATE_STATUS result, int delayTimes);

    void onUpdateEvent(String eventId, String data);
}
