/*
 * Holds the process-wide monitor instances that other code looks up through the getters, which
 * return null until init runs.
 */
package com.taobao.zcache.monitor;

public class ZCacheMonitor {
    public static volatile ZCacheMonitorInterface monitor = null;
    public static ZCachePerformanceMonitorInterface performanceMonitor = null;
    public static volatile ZCacheConfigMonitorInterface configMonitor = null;

    public static ZCacheConfigMonitorInterface getConfigMonitor() {
        return configMonitor;
    }

    public static ZCachePerformanceMonitorInterface getPerformanceMonitor() {
        return performanceMonitor;
    }

    public static ZCacheMonitorInterface getMonitor() {
        return monitor;
    }

    /**
     * Double-checked locking on the volatile monitor field makes a second call a no-op.
     * configMonitor is written before monitor, so a thread that sees monitor non-null also sees
     * configMonitor set. performanceMonitor is not set here.
     */
    public static void init() {
        if (monitor == null) {
            synchronized (ZCacheMonitor.class) {
                if (monitor == null) {
                    configMonitor = new ZCacheConfigMonitorImpl();
                    monitor = new ZCacheMonitorImpl();
                }
            }
        }
    }
}
