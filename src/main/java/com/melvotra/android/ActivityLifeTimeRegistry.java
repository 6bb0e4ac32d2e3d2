/*
 * Keeps one ActivityLifeTimer per activity name in a shared static map and passes lifecycle
 * timestamps and timing queries on to it. The set and clear methods create and register a timer on
 * first use, so lifecycle callbacks can arrive in any order without a prior registerTimer call.
 * Queries never create timers: for a null or unregistered name, getLoadTime and getDuration return
 * 0 and hasCreateTime returns true. reset zeroes a timer's stamps but leaves it in the map.
 */
package com.melvotra.android;

import com.melvotra.android.util.Logger2;

import java.util.HashMap;
import java.util.Map;

public class ActivityLifeTimeRegistry {
    /**
     * Keyed by activity name, with at most one timer per key; this class's methods only add or
     * replace entries and never remove them.
     */
    public static Map<String, ActivityLifeTimer> activityTimers = new HashMap<>();

    /**
     * A later call with the same name replaces the earlier timer and drops its stamps; a null name
     * or timer is ignored.
     */
    public static void registerTimer(String activityName, ActivityLifeTimer timer) {
        if (timer == null || activityName == null) {
            return;
        }
        Logger2.debug("addActivityLifeTime activityName:" + activityName);
        activityTimers.put(activityName, timer);
    }

    /**
     * Returns 0 for a null or unknown name; otherwise the timer's own result, which it already
     * limits to the range 0 to 20000.
     */
    public static long getLoadTime(String activityName) {
        long loadTime = 0;
        if (activityName == null) return loadTime;

        ActivityLifeTimer activityTimer = activityTimers.get(activityName);
        if (activityTimer != null) {
            Logger2.debug("loadTime activityName:" + activityName + ", loadTime:" + activityTimer.getLoadTime());
            loadTime = activityTimer.getLoadTime();
        }
        return loadTime;
    }

    public static long getDuration(String activityName) {
        long duration = 0;
        if (activityName == null) return duration;
        ActivityLifeTimer activityTimer = activityTimers.get(activityName);
        if (activityTimer != null) {
            duration = activityTimer.getDuration();
        }
        return duration;
    }

    /**
     * The timer only zeroes its create stamp, so a later getLoadTime measures from the start stamp
     * instead.
     */
    public static void clearCreateTimeStamp(String activityName, long stamp) {
        if (activityName == null) return;
        ActivityLifeTimer activityTimer = activityTimers.get(activityName);
        if (activityTimer == null) {
            activityTimer = new ActivityLifeTimer();
            registerTimer(activityName, activityTimer);
        }
        activityTimer.clearCreateTimeStamp(stamp);
    }

    public static void setStopTimeStamp(String activityName, long stamp) {
        if (activityName == null) return;
        ActivityLifeTimer activityTimer = activityTimers.get(activityName);
        if (activityTimer == null) {
            activityTimer = new ActivityLifeTimer();
            registerTimer(activityName, activityTimer);
        }
        activityTimer.setStopTimeStamp(stamp);
    }

    public static boolean hasCreateTime(String activityName) {
        // Answers true for a null name or an activity with no timer; only a registered timer whose
        // create stamp is 0 or less gives false.
        if (activityName == null) return true;

        ActivityLifeTimer activityTimer = activityTimers.get(activityName);
        if (activityTimer != null) {
            return activityTimer.hasCreateTime();
        }
        return true;
    }

    public static void setResumeTimeStamp(String activityName, long stamp) {
        if (activityName == null) return;
        ActivityLifeTimer activityTimer = activityTimers.get(activityName);
        if (activityTimer == null) {
            activityTimer = new ActivityLifeTimer();
            registerTimer(activityName, activityTimer);
        }
        activityTimer.setResumeTimeStamp(stamp);
    }

    public static void setStartTimeStamp(String activityName, long stamp) {
        if (activityName == null) return;
        ActivityLifeTimer activityTimer = activityTimers.get(activityName);
        if (activityTimer == null) {
            activityTimer = new ActivityLifeTimer();
            registerTimer(activityName, activityTimer);
        }
        activityTimer.setStartTimeStamp(stamp);
    }

    public static void setCreateTimeStamp(String activityName, long stamp) {
        if (activityName == null) return;
        ActivityLifeTimer activityTimer = activityTimers.get(activityName);
        if (activityTimer == null) {
            activityTimer = new ActivityLifeTimer();
            registerTimer(activityName, activityTimer);
        }
        activityTimer.setCreateTimeStamp(stamp);
    }

    /**
     * Unlike the setters, this never creates a timer, so an unknown name does nothing.
     */
    public static void reset(String activityName) {
        if (activityName == null) return;
        ActivityLifeTimer activityTimer = activityTimers.get(activityName);
        if (activityTimer != null) {
            activityTimer.reset();
        }
    }
}
