/*
 * Two threads share the volatile tick: the watchdog sets it to a nonzero value and posts ticker,
 * and the main looper zeroes it when ticker runs. After each sleep of timeoutMs, a nonzero tick
 * means the main thread did not get to the post in time. start and stop are synchronized and
 * toggle running; stop also interrupts the sleep so the loop ends promptly.
 */
package com.melvotra.android.anr;

import android.os.Handler;
import android.os.Looper;

import com.melvotra.android.AppInsightCore;
import com.melvotra.android.EventNames;
import com.melvotra.android.util.Logger2;

import org.json.JSONObject;

/**
 * Watchdog for the main thread: a tick is posted to the main looper every check; when it has not
 * run within timeoutMs, "$ae_anr" is tracked once with the main thread's stack. A new report
 * needs the main thread to have answered again.
 */
public class AnrTracer implements Runnable {
    public static final long DEFAULT_TIMEOUT_MS = 5000L;

    public long timeoutMs = DEFAULT_TIMEOUT_MS;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Nonzero while a posted ticker is pending, 0 once the main thread has run it; volatile
     * because both threads write it.
     */
    public volatile long tick;
    public volatile boolean running;
    public Thread watchdog;

    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick = 0L;
        }
    };

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        watchdog = new Thread(this, "appinsight-anr");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    public synchronized void stop() {
        running = false;
        if (watchdog != null) {
            watchdog.interrupt();
            watchdog = null;
        }
    }

    @Override
    public void run() {
        boolean reported = false;
        while (running) {
            // Example with 5000 ms: ticker posted at 0, main thread stuck; at 5000 tick is still
            // 5000, so one report. No new post is made while it stays unanswered, and reported
            // keeps later passes quiet until ticker runs and resets both.
            boolean answered = tick == 0L;
            if (answered) {
                reported = false;
                tick = timeoutMs;
                mainHandler.post(ticker);
            }
            try {
                Thread.sleep(timeoutMs);
            } catch (InterruptedException e) {
                // stop interrupts the sleep, so the thread exits here without a last check.
                return;
            }
            // Checking running again drops a report when stop came during the sleep.
            if (tick != 0L && !reported && running) {
                reported = true;
                report();
            }
        }
    }

    public void report() {
        AppInsightCore core = AppInsightCore.getInstance();
        // With no core the event is dropped, but reported is already true, so no retry until the
        // main thread answers.
        if (core == null) {
            return;
        }
        try {
            StringBuilder stack = new StringBuilder();
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                stack.append("\tat ").append(element).append('\n');
            }
            JSONObject props = new JSONObject();
            // The duration sent is the timeout, not a measured time the main thread was blocked.
            props.put(EventNames.BLOCK_DURATION, timeoutMs);
            props.put(EventNames.CALL_STACK, stack.toString());
            Logger2.warn("main thread blocked for " + timeoutMs + " ms");
            core.trackEvent(EventNames.ANR, props);
        } catch (Exception e) {
            Logger2.error("anr report failed", e);
        }
    }
}
