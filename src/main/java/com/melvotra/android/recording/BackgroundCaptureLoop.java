/*
 * Capture loop whose handler posts to one static HandlerThread, started once when the class
 * initializes, so every instance runs its captures one at a time on that thread.
 */
package com.melvotra.android.recording;

import android.os.Handler;
import android.os.HandlerThread;

import com.melvotra.android.model.Task;

public class BackgroundCaptureLoop extends CaptureLoop {
    public static HandlerThread captureThread = new HandlerThread("app_insight_doshot");

    public BackgroundCaptureLoop(Task capture, int intervalMs) {
        super(capture, intervalMs);
    }

    @Override
    public Handler createHandler() {
        return new Handler(captureThread.getLooper());
    }

    static {
        captureThread.start();
    }
}
