/*
 * Runnable posted by RecordingController's timer that ends recording: locally through the
 * controller when the configuration says to stop locally, otherwise through AppInsightCore's
 * stopRecording with the current session id. Any error is logged and swallowed.
 */
package com.melvotra.android.recording;

import com.melvotra.android.AppInsight;
import com.melvotra.android.AppInsightCore;
import com.melvotra.android.util.Logger2;

public class StopVideoTask implements Runnable {
    public final RecordingController controller;

    public StopVideoTask(RecordingController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            Logger2.debug("StopVideoRunnable");
            if (AppInsightCore.getInstance().getConfiguration().shouldStopLocally()) {
                this.controller.stopRecording();
            } else {
                AppInsightCore.getInstance().stopRecording(false, false, AppInsight.getSessionId());
            }
        } catch (Throwable t) {
            Logger2.debug("StopVideoRunnable error", t);
        }

    }
}
