/*
 * Holds the create, start, resume and stop timestamps of one activity and derives two figures from
 * them: a load time in the stamps' own units and a visible duration in seconds. Every field starts
 * at 0, and 0 means not set; both calculations use that to pick a fallback starting point.
 */
package com.melvotra.android;

import com.melvotra.android.util.Logger2;

public class ActivityLifeTimer {

    public long createTimeStamp = 0;
    public long startTimeStamp = 0;
    public long resumeTimeStamp = 0;
    public long stopTimeStamp = 0;

    public ActivityLifeTimer() {
        reset();
    }

    public boolean hasCreateTime() {
        return createTimeStamp > 0;
    }

    public long getLoadTime() {
        Logger2.debug(
            "onCreateTImeStamp:"
                + createTimeStamp
                + ", onStartTimeStamp:"
                + startTimeStamp
                + ", onResumeStamp:"
                + resumeTimeStamp);

        long tempLoadTime = 0;

        // Measures from create when it is set, else from start; for example, create 1000 and
        // resume 1800 give 800.
        if (hasCreateTime()) {
            tempLoadTime = resumeTimeStamp - createTimeStamp;
        } else {
            tempLoadTime = resumeTimeStamp - startTimeStamp;
        }

        // With neither stamp set, the base is AppInsight.getSessionDuration(); results above 20000
        // or below 0 then become 0.
        if (createTimeStamp == 0 && startTimeStamp == 0) {
            tempLoadTime = resumeTimeStamp - AppInsight.getSessionDuration();
        }

        if (tempLoadTime > 1000 * 20) { //大于20s，重置
            tempLoadTime = 0;
        }

        if (tempLoadTime < 0) tempLoadTime = 0;

        return tempLoadTime;
    }

    public long getDuration() {

        // This compares the raw start stamp, before the fallbacks below are applied.
        if (stopTimeStamp < startTimeStamp) {
            Logger2.error("error onStopTimestamp < onStartTimestamp");
            return 0;
        }

        long duration = 0;

        long start = startTimeStamp;

        if (start == 0) start = resumeTimeStamp;

        if (start == 0) start = AppInsight.getSessionDuration();

        if (start == 0) {
            Logger2.error("error onStartTimeStamp or onResumeTimeStamp is 0");
            return 0;
        }

        if (stopTimeStamp == 0) {
            Logger2.error("error onStopTimeStamp is 0");
            return 0;
        }

        Logger2.debug("duration ms is:" + (stopTimeStamp - start));

        // Integer division truncates to whole seconds: start 5000 and stop 12500 give 7; anything
        // over seven days, 604800 seconds, is reported as 0.
        duration = (stopTimeStamp - start) / 1000;

        if (duration > 7 * 24 * 3600) {
            duration = 0;
        }

        return duration;
    }

    public void clearCreateTimeStamp(long stamp) {
        createTimeStamp = 0;
    }

    public void setStopTimeStamp(long stamp) {
        stopTimeStamp = stamp;
    }

    public void setCreateTimeStamp(long stamp) {
        createTimeStamp = stamp;
    }

    public void reset() {
        createTimeStamp = 0;
        startTimeStamp = 0;
        resumeTimeStamp = 0;
        stopTimeStamp = 0;
    }

    public void setStartTimeStamp(long stamp) {
        startTimeStamp = stamp;
    }

    public void setResumeTimeStamp(long stamp) {
        resumeTimeStamp = stamp;
    }
}
