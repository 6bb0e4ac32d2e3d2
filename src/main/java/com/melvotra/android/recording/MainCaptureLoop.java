/*
 * Capture loop bound to the main looper, so each CaptureTask, and the capture it runs, executes on
 * the UI thread.
 */
package com.melvotra.android.recording;

import android.os.Handler;
import android.os.Looper;

import com.melvotra.android.model.Task;

public class MainCaptureLoop extends CaptureLoop {
    public MainCaptureLoop(Task capture, int intervalMs) {
        super(capture, intervalMs);
    }

    @Override
    public Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }


}
