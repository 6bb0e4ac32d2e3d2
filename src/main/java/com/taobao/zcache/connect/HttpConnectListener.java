package com.taobao.zcache.connect;

import com.taobao.zcache.utils.ZLog;

/**
 * Told the result of ConnectManager.connect, on ZCache's background thread.
 */
public abstract class HttpConnectListener<T> {
    public abstract void onSuccess(T response, int httpCode);

    public void onErrorCallBack(int httpCode, String msg) {
        ZLog.warn("HttpConnectListener", "request failed " + httpCode + " : " + msg);
    }
}
