/*
 * Callback for a check's final result, progress updates and failure.
 */
package com.bravero.im.util.networkdetection;

/**
 * 网络检测结果回调
 */
public interface TaskCallBack {
    void onFinish(String result);
    void onUpdated(String result);
    void onFailed(Exception e);
}
