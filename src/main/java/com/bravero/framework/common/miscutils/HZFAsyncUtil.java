/*
 * Two shared executors of daemon threads: a cached pool that grows as needed for immediate work,
 * and a single timer thread for delayed work.
 */
package com.bravero.framework.common.miscutils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 后台执行工具：runAsync立即在后台线程执行，delayRun延时后在后台线程执行
 */
public class HZFAsyncUtil {
    public static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "hzf-async");
        // Daemon threads do not keep the JVM from exiting, so pending work can be dropped when it
        // ends.
        t.setDaemon(true);
        return t;
    });
    public static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "hzf-delay");
        t.setDaemon(true);
        return t;
    });

    public static void runAsync(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void delayRun(long ms, Runnable runnable) {
        // The timer has one thread, so a long task delays the ones due after it.
        timer.schedule(runnable, ms, TimeUnit.MILLISECONDS);
    }
}
