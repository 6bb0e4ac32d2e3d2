/*
 * Repeats a capture: start posts a CaptureTask after 100 ms, the task reposts itself, and stop
 * removes it. All three hold lock, so stop waits out a running capture and then removes the repost
 * it made.
 */
package com.melvotra.android.recording;

import android.os.Handler;

import com.melvotra.android.model.Task;

public abstract class CaptureLoop {
    public boolean running = false;
    public final Object lock = new Object();
    public Handler handler;
    public Runnable task;

    public CaptureLoop(Task capture, int intervalMs) {
        // This runs inside the superclass constructor, before subclass field initializers, so
        // createHandler overrides must not rely on subclass instance fields.
        this.handler = this.createHandler();
        this.task = new CaptureTask(this, capture, intervalMs);
    }

    public abstract Handler createHandler();

    public synchronized void stop() {
        synchronized(this.lock) {
            if (this.running) {
                this.running = false;
                this.handler.removeCallbacks(this.task);
            }

        }
    }

    public synchronized void start() {
        synchronized(this.lock) {
            if (!this.running) {
                this.running = true;
                this.handler.postDelayed(this.task, 100L);
            }

        }
    }

    public Handler getHandler() {
        return this.handler;
    }
}
