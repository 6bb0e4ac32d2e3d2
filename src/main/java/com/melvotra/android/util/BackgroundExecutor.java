/*
 * Lazily builds one shared single-thread executor, so submitted tasks run one at a time in order.
 */
package com.melvotra.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for uploads and file deletes, in submission order.
 */
public final class BackgroundExecutor {

    public static volatile ExecutorService instance;

    public static ExecutorService getInstance() {
        // The unlocked check is the fast path once the field is set; the recheck under the lock
        // stops racing callers from building two executors.
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = Executors.newSingleThreadExecutor(r -> {
                        Thread t = new Thread(r, "appinsight-background");
                        t.setDaemon(true);
                        return t;
                    });
                }
            }
        }
        return instance;
    }
}
