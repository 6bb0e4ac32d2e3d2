/*
 * Runnable that performs one capture per run under the loop's lock and reposts itself on the
 * loop's handler until the SDK reports it is not running; a thrown error is logged and ends the
 * chain, since nothing reposts the task.
 */
package com.melvotra.android.recording;

import android.os.Handler;

import com.melvotra.android.AppInsight;
import com.melvotra.android.model.Task;
import com.melvotra.android.util.Logger2;

public class CaptureTask implements Runnable {
    public final CaptureLoop owner;
    public final Task capture;
    public final int intervalMs;

    public CaptureTask(CaptureLoop owner, Task capture, int intervalMs) {
        this.owner = owner;
        this.capture = capture;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        synchronized(this.owner.lock) {
            try {
                long now = System.currentTimeMillis();
                this.capture.execute();
                // Example: with intervalMs 500 and a 120 ms capture, diff is 120 and the next run
                // is posted 380 ms out; a capture longer than the interval gives a negative delay,
                // which Handler treats as zero.
                int diff = (int)(System.currentTimeMillis() - now);
                Handler handler = this.owner.handler;
                if (!AppInsight.isSdkRunning()) {
                    Logger2.debug("screenshot thread exit");
                    return;
                }

                // reschedule so that captures keep the interval, minus the time spent capturing
                handler.postDelayed(this, (long)(this.intervalMs - diff));
            } catch (Throwable t) {
                t.printStackTrace();
                Logger2.debug("ScreenShotRunnable failed,", t);
            }

        }
    }
}
