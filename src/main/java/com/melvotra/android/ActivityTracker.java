package com.melvotra.android;

import android.app.Activity;

import com.melvotra.android.model.InteractionRecorder;
import com.melvotra.android.util.ScreenNameUtils;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session manager: the current session (id, start, foreground and background times, how it
 * ended) and the activity on screen.
 */
public class ActivityTracker {

    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public String sessionId;
    public long sessionStartTime;
    public long foregroundTime;
    public long backgroundTime;
    public long sessionEndTime;
    public boolean sessionEnded;
    public SessionEndState endState;
    /** Sessions started since the data was last reset; the first is 1. */
    public int sessionCount;

    public ActivityTracker() {
        startSession();
        // The first session of the process is not a return from background.
        backgroundTime = 0L;
    }

    /**
     * Called for each resumed activity; it becomes the current one.
     */
    public static void trackActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static Activity getLatestActivity() {
        return currentActivity.get();
    }

    /**
     * Load time of a screen: from its activity's creation to its first resume.
     */
    public static long getLoadTime(String screenName) {
        return ActivityLifeTimeRegistry.getLoadTime(screenName);
    }

    public static long getScreenTime(String screenName) {
        return getLoadTime(screenName);
    }

    /**
     * Title of the screen when it is the current activity's, else "".
     */
    public static String getPageTitle(String screenName) {
        Activity activity = getCurrentActivity();
        if (activity != null && ScreenNameUtils.getScreenName(activity).equals(screenName)) {
            return InteractionRecorder.getActivityTitle(activity);
        }
        return "";
    }

    public static String getScreenExtra(String screenName) {
        return getPageTitle(screenName);
    }

    public synchronized void startSession() {
        sessionId = UUID.randomUUID().toString().replace("-", "");
        sessionStartTime = System.currentTimeMillis();
        foregroundTime = sessionStartTime;
        backgroundTime = 0L;
        sessionEndTime = 0L;
        sessionEnded = false;
        endState = null;
        sessionCount++;
    }

    public synchronized void updateForegroundTime() {
        foregroundTime = System.currentTimeMillis();
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isSessionEnded() {
        return sessionEnded;
    }

    public boolean isFirstOpen() {
        return sessionCount == 1;
    }

    public int getMark() {
        return sessionCount;
    }

    /**
     * Ends the session at this moment, e.g. on going to background.
     */
    public synchronized void setEndSessionState(SessionEndState state) {
        endState = state;
        sessionEndTime = System.currentTimeMillis();
        backgroundTime = sessionEndTime;
        sessionEnded = true;
    }

    public void endSession(SessionEndState state) {
        setEndSessionState(state);
    }

    /**
     * Fixes the end time before the crash event is built, so it carries the session's duration.
     */
    public synchronized void prepareForCrash() {
        sessionEndTime = System.currentTimeMillis();
    }

    public synchronized long getSessionDuration() {
        long end = sessionEndTime > 0 ? sessionEndTime : System.currentTimeMillis();
        return end - sessionStartTime;
    }

    /**
     * After the session event is out while the app stays in background, the session's timing is
     * cleared; its id stays for the replay upload of the ended session.
     */
    public synchronized void clear() {
        foregroundTime = 0L;
        endState = null;
    }

    /**
     * With the stored data wiped, counting starts again at this session.
     */
    public synchronized void resetSessions() {
        sessionCount = 1;
    }

    public synchronized JSONObject getSessionInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("$session_id", sessionId);
            info.put("$session_start", sessionStartTime);
            info.put("$session_count", sessionCount);
        } catch (JSONException ignored) {
        }
        return info;
    }

    public synchronized JSONObject getPeopleSessionInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("$session_id", sessionId);
        } catch (JSONException ignored) {
        }
        return info;
    }

    public synchronized JSONObject getSessionEndInfo() {
        JSONObject info = getSessionInfo();
        try {
            info.put("$session_end", sessionEndTime > 0 ? sessionEndTime : System.currentTimeMillis());
            info.put("$session_duration", getSessionDuration());
            info.put("$end_state", endState == null ? SessionEndState.END_SESSION_STATE_NORMAL.ordinal() : endState.ordinal());
        } catch (JSONException ignored) {
        }
        return info;
    }
}
