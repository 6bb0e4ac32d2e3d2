/*
 * Contract for recording how long a URL took to load and where it was served from. The FROMTYPE
 * and FROM_UC_WEBVIEW constants are the values for the fromType argument of both methods.
 */
package com.taobao.zcache.monitor;

import java.util.Map;

/**
 * 性能监控接口
 */
public interface ZCachePerformanceMonitorInterface {

    public static final int FROMTYPE_NETWORK = 1;

    public static final int FROMTYPE_CACHE = 2;

    public static final int FROMTYPE_PACKAGEAPP = 3;

    public static final int FROMTYPE_ZCACHE = 4;

    public static final int FROMTYPE_NETWORK_UC_UC = 5;

    public static final int FROMTYPE_NETWORK_UC_ALI = 6;

    /**
     * The numbering skips 7, and the webview sources start at 70.
     */
    public static final int FROMTYPE_COMBO = 8;

    public static final int FROM_UC_WEBVIEW = 70;

    public static final int FROM_UC_WEBVIEW_E = 71;

    public static final int FROM_UC_WEBVIEW_PAGECACHE = 72;

    public void reportTiming(String url, long startTime, long endTime, int fromType, int resultCode);

    /**
     * isHit is passed as an int, not a boolean.
     */
    public void reportLoad(String url, int fromType, int isHit, Map<String,String> exttemParam);
}
