/*
 * Starts and stops recording on the VideoRecorder singleton and, when the remote config sets a
 * maximum record time, arms a main-thread timer that fires StopVideoTask; stopping cancels that
 * timer.
 */
package com.melvotra.android.recording;

import android.os.Handler;
import android.os.Looper;

import com.melvotra.android.RemoteConfig;
import com.melvotra.android.util.Logger2;

public class RecordingController {
    public Handler mainHandler;
    public Runnable stopTask = new StopVideoTask(this);

    public RecordingController() {
    }

    public void stopRecording() {
        Logger2.debug("stop recording");
        VideoRecorder.getInstance().stopRecording();
        this.cancelStopTimer();
    }

    public void pauseRecording() {
        if (!VideoRecorder.getInstance().isPaused()) {
            Logger2.debug("Pausing Video");
            VideoRecorder.getInstance().setPaused(true);
        }
    }

    public synchronized void cancelStopTimer() {
        if (this.mainHandler != null && this.stopTask != null) {
            Logger2.debug("remove stop video timer");
            // removeCallbacks drops every pending post of stopTask, however many startRecording
            // calls queued.
            this.mainHandler.removeCallbacks(this.stopTask);
        }

    }

    public void startRecording(String sessionId, boolean sampleSelected) {
        Logger2.debug("start record");

        try {
            // If this throws, no timer is posted; the error is logged and swallowed.
            VideoRecorder.getInstance().startRecording(sessionId, sampleSelected);
            // stop automatically once the configured maximum record time (seconds) has passed
            if (RemoteConfig.getInstance().getMaxRecordTime() > 0) {
                // Example: a maximum of 60 seconds gives a stopTime of 60000 ms.
                int stopTime = RemoteConfig.getInstance().getMaxRecordTime() * 1000;
                // The handler is made on first use; before that, cancelStopTimer has nothing to
                // remove.
                if (this.mainHandler == null) {
                    this.mainHandler = new Handler(Looper.getMainLooper());
                }

                this.mainHandler.postDelayed(this.stopTask, stopTime);
            }
        } catch (Throwable e) {
            Logger2.error("Failed to start video recording!" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Wakes the video thread so the frames queued so far are written out.
     */
    public void flush() {
        VideoRecorder recorder = VideoRecorder.getInstance();
        // A Condition may only be signalled while its lock is held, hence the lock and unlock
        // around signalAll.
        recorder.frameLock.lock();
        try {
            recorder.frameLockCondition.signalAll();
        } finally {
            recorder.frameLock.unlock();
        }
    }
}
