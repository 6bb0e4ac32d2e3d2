package com.taobao.zcache.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ZCache's background thread (config requests, config entries, package downloads). One thread,
 * so these run one after another in the order they were handed in.
 */
public class ZCacheThreadPool {
    public static final ZCacheThreadPool instance = new ZCacheThreadPool();

    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "zcache");
        t.setDaemon(true);
        return t;
    });

    public static ZCacheThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
