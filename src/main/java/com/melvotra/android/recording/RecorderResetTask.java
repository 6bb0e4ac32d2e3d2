package com.melvotra.android.recording;

/**
 * Body of the recorder's video thread; videoThread is null again once the loop ends.
 */
public class RecorderResetTask implements Runnable {
    public final VideoRecorder recorder;

    public RecorderResetTask(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        // the thread reference is cleared whether or not the loop fails; failures are swallowed
        try {
            this.recorder.runVideoLoop();
            this.recorder.videoThread = null;
        } catch (Throwable t) {
            this.recorder.videoThread = null;
        }

    }
}
