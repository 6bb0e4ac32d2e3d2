/*
 * Holds at most one fixed-rate schedule per instance. schedule stops the previous future and
 * executor before creating a fresh daemon scheduler, and stop cancels and shuts down both; the two
 * methods synchronize on the instance.
 */
package com.melvotra.android.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A repeating timer on its own daemon thread.
 */
public class ReadError {
    public ScheduledExecutorService executor;
    public ScheduledFuture<?> future;

    /**
     * Runs task every periodSeconds, the first time after initialDelaySeconds; a new schedule
     * replaces the previous one.
     */
    public synchronized void schedule(Runnable task, int periodSeconds, int initialDelaySeconds) {
        stop();
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "appinsight-flush");
            t.setDaemon(true);
            return t;
        });
        // The catch inside the task is needed because scheduleAtFixedRate suppresses all later
        // runs once a run throws, so one failure would end the timer.
        future = executor.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                Logger2.error("timer task failed", t);
            }
        }, initialDelaySeconds, periodSeconds, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
        if (executor != null) {
            // shutdownNow interrupts a run in progress and ends the thread, so each schedule call
            // builds a new executor.
            executor.shutdownNow();
            executor = null;
        }
    }
}
