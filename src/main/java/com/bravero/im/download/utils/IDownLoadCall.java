/*
 * Each download callback has an empty body, so a listener overrides only the ones it needs.
 * onStart and onProgressUpdate also receive the InfoBean that holds the current size and progress.
 */
package com.bravero.im.download.utils;

import com.bravero.im.download.model.InfoBean;

/**
 * 下载过程回调，在主线程调用。tag 为下载地址。子类只覆盖关心的回调。
 */
public abstract class IDownLoadCall {

    /** 开始连接之前 */
    public void onPrepare(String tag) {
    }

    /** 拿到响应头之后、写文件之前 */
    public void onStart(String tag, InfoBean bean) {
    }

    public void onProgressUpdate(String tag, InfoBean bean) {
    }

    public void onSuccess(String tag) {
    }

    public void onError(String tag, Throwable e) {
    }

    public void onCancel(String tag) {
    }

    /** 成功、失败或取消之后最后调用 */
    public void onFinish(String tag) {
    }
}
