package com.taobao.zcache.utils;

/**
 * Where ZLog sends its lines once the app sets one (ZLog.setLogImpl).
 */
public interface ILog {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);
}
