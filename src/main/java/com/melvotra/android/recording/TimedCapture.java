/*
 * Task that takes one screenshot through the recorder, stores the elapsed-realtime clock in
 * lastTimestamp, and reports whether the recorder is still recording.
 */
package com.melvotra.android.recording;

import android.os.SystemClock;

import com.melvotra.android.model.Task;

public class TimedCapture implements Task {
    public final VideoRecorder recorder;
    public long lastTimestamp;

    public TimedCapture(VideoRecorder recorder) {
        this.recorder = recorder;
        this.lastTimestamp = 0L;
    }

    @Override
    public boolean execute() throws Exception {
        try {
            if (this.lastTimestamp == 0L) {
                this.lastTimestamp = SystemClock.elapsedRealtime();
            } else {
                this.lastTimestamp = SystemClock.elapsedRealtime();
            }

            this.recorder.screenshotTimer.start();
            this.recorder.doScreenShot();
        } finally {
            // Stopped in finally so the timer stops even if start or the screenshot throws; the
            // exception still propagates.
            this.recorder.screenshotTimer.stop();
        }

        return this.recorder.isRecording();
    }
}
