/*
 * Follows the app's foreground and background state through Activity lifecycle callbacks and marks
 * session boundaries on AppInsightCore. A resume marks the app as foreground and cancels pending
 * pause work; the first resume after a background period also calls sdkCore.onForeground. A pause
 * schedules a check BACKGROUND_DELAY_MS later. If no activity resumed in the meantime, that check
 * records a background action, calls sdkCore.onBackground and schedules endSession after
 * endSessionDelay. Create, start, resume and stop callbacks feed per-screen timestamps into
 * ActivityLifeTimeRegistry, and a stop emits $app_page_exit with the screen duration. Each started
 * activity gets one global-layout listener that detects the soft keyboard, removed again on
 * destroy.
 */
package com.melvotra.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.melvotra.android.model.ActionType;
import com.melvotra.android.model.InteractionRecorder;
import com.melvotra.android.model.NotchUtils;
import com.melvotra.android.push.PushManager2;
import com.melvotra.android.recording.VideoRecorder;
import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.ScreenNameUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@TargetApi(14)
public class AppInsightActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Grace period in milliseconds between a pause and deciding that the app went to background. A
     * resume inside it, as when switching between activities, cancels the check.
     */
    public static final int BACKGROUND_DELAY_MS = 3000;
    /**
     * Static, so the notch check runs only on the first resume in the process, even if several
     * callback instances exist.
     */
    public static boolean notchChecked = false;

    public final AppInsightCore sdkCore;

    /**
     * The most recent pending background check. A new one is created on every pause, and the
     * pending one is removed on every pause and resume.
     */
    public Runnable pauseRunnable;

    /**
     * Pending endSession call posted by pauseRunnable. It is removed only inside the pauseRunnable
     * != null branches, which always hold once any pause has happened.
     */
    public Runnable endSessionRunnable;
    /**
     * foregroundFlag becomes true on every resume and false only when the delayed background check
     * runs. pausedFlag reflects the latest pause or resume, so the two together tell whether the
     * app really left.
     */
    public boolean foregroundFlag = false;

    public boolean pausedFlag = true;
    /**
     * Static, so it outlives instances. It is set in the constructor only while still null, reset
     * on every return to foreground, and read by endSession for the logged duration.
     */
    public static Double sessionStartTime;
    /**
     * One record is added per resume, and the list is cleared in endSession.
     */
    public ArrayList<PageRecord> pageRecords;

    /**
     * Delay in milliseconds before endSession runs after going to background. Java starts it at 0
     * until something assigns it.
     */
    public static int endSessionDelay;

    public String currentPage;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keys are WeakReference objects, which compare by identity. Lookups by activity therefore
     * iterate and compare referents, as registerLayoutListener and removeLayoutListener do.
     */
    public HashMap<WeakReference<Activity>, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> layoutListeners;

    public AppInsightActivityLifecycleCallbacks(AppInsightCore appInsightCore) {
        sdkCore = appInsightCore;

        if (null == sessionStartTime) {
            sessionStartTime = (double) System.currentTimeMillis();
        }
        pageRecords = new ArrayList<>();
        layoutListeners = new HashMap<>();
        // Network changes are reported while the SDK runs.
        ApplicationHolder.getApplication().registerReceiver(new NetworkStateReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        try {
            Logger2.debug("onActivityCreated: " + activity.getClass().getSimpleName());
            // Fragment names collected for the previous screen are dropped whenever a new activity
            // is created.
            VideoRecorder.visibleFragmentNames.clear();
            ActivityLifeTimeRegistry.setCreateTimeStamp(ScreenNameUtils.getScreenName(activity), System.currentTimeMillis());

            // The activity's intent goes to PushManager2 here and again in onActivityStarted, so
            // handleIntent can receive the same intent twice.
            PushManager2.getInstance().handleIntent(activity, activity.getIntent());
        } catch (Throwable throwable) {
            Logger2.exception("error onActivityCreated", throwable);
        }
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        try {
            Logger2.debug("onActivityStarted: " + activity.getClass().getSimpleName());
            // Registration happens at most once per live activity, so restarting an activity adds
            // no second listener.
            registerLayoutListener(activity);

            ActivityLifeTimeRegistry.setStartTimeStamp(ScreenNameUtils.getScreenName(activity), System.currentTimeMillis());

            PushManager2.getInstance().handleIntent(activity, activity.getIntent());
        }catch (Throwable throwable) {
            Logger2.exception("error onActivityStarted", throwable);
        }
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        try {
            Logger2.debug("onActivityResumed: " + activity.getClass().getSimpleName() + " at:" + foregroundFlag);
            boolean appForeground = false;
            pausedFlag = false;
            // A resume that finds foregroundFlag false is the first one since launch or since the
            // background check ran, and only that resume starts a new session below.
            if (!foregroundFlag) {
                appForeground = true;
            }
            foregroundFlag = true;
            ActivityLifeTimeRegistry.setResumeTimeStamp(ScreenNameUtils.getScreenName(activity), System.currentTimeMillis());
            // Removing the pending checks keeps a quick switch from activity A to B from being
            // treated as leaving the app.
            if (pauseRunnable != null) {
                mainHandler.removeCallbacks(pauseRunnable);
                if (endSessionRunnable != null) {
                    mainHandler.removeCallbacks(endSessionRunnable);
                }
            }

            if (activity != null) {
                currentPage = ScreenNameUtils.getScreenName(activity);
            } else {
                currentPage = "";
            }

            if (appForeground) {
                sessionStartTime = (double) System.currentTimeMillis();
                //app回到前台了，需要恢复tracker状态
                sdkCore.onForeground(currentPage);
            }

            PageRecord pageRecord = new PageRecord();
            pageRecord.pageName = currentPage;
            System.currentTimeMillis();
            pageRecords.add(pageRecord);

            ActivityTracker.trackActivity(activity);

            // Whether the screen has a notch is decided once, from the first resumed activity.
            if(!notchChecked) {
                InteractionRecorder.active = NotchUtils.hasNotch(activity);
                if (InteractionRecorder.active) {
                    InteractionRecorder.statusBarHeight = NotchUtils.getStatusBarHeight();
                    Logger2.debug("statusBarHeight:" + InteractionRecorder.statusBarHeight);
                }

                Logger2.debug("isNotchScreen:" + InteractionRecorder.active);
                notchChecked = true;
            }

        } catch (Throwable throwable) {
            Logger2.exception("error onActivityResumed", throwable);
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        try {
            Logger2.debug("onActivityPaused: " + activity.getClass().getSimpleName());
            // Clearing currentPage marks that no activity is in front until the next resume.
            pausedFlag = true;
            currentPage = null;
            if (pauseRunnable != null) {
                mainHandler.removeCallbacks(pauseRunnable);
                if (endSessionRunnable != null) {
                    mainHandler.removeCallbacks(endSessionRunnable);
                }
            }

            Logger2.debug("on activity paused");

            pauseRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger2.debug("on activity paused run, mIsForeground:" + foregroundFlag + ", mPaused:" + pausedFlag);
                        // Both flags must still hold. A resume since the pause would have set
                        // pausedFlag false and removed this runnable, and an earlier background
                        // check would already have cleared foregroundFlag.
                        if (foregroundFlag && pausedFlag) {
                            foregroundFlag = false;

                            //app退到后台了，记录后台动作
                            InteractionRecorder.getInstance().recordAction(ActionType.ACTION_APP_ONBACKGROUND, null, null, System.currentTimeMillis());
                            sdkCore.onBackground(SessionEndState.END_SESSION_STATE_NORMAL);

                            Logger2.debug("in background status");
                            // endSession is posted only after background is confirmed. A resume
                            // before it runs removes it, so the session continues.
                            mainHandler.postDelayed(endSessionRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.debug("call end session");
                                    endSession();
                                }
                            }, endSessionDelay);
                        }
                    } catch (Throwable throwable) {
                        Logger2.exception("error go to background", throwable);
                    }
                }
            };

            // Example: a pause at t=0 posts the check for t=3000. If B resumes at t=400, the check
            // is removed and nothing is recorded. If nothing resumes, the background steps run at
            // t=3000.
            mainHandler.postDelayed(pauseRunnable, BACKGROUND_DELAY_MS);
            ActivityLifeTimeRegistry.clearCreateTimeStamp(ScreenNameUtils.getScreenName(activity), System.currentTimeMillis());

        }catch (Throwable throwable) {
            Logger2.exception("error onActivityPaused", throwable);
        }
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        try {
            Logger2.debug("onActivityStopped: " + activity.getClass().getSimpleName());
            String screenName = ScreenNameUtils.getScreenName(activity);
            // The page exit is recorded before reset, so the duration is read while this screen's
            // timestamps still exist.
            recordPageExit(screenName, System.currentTimeMillis());
            ActivityLifeTimeRegistry.reset(screenName);
        }catch (Throwable throwable){
            Logger2.exception("error onActivityStopped", throwable);
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            Logger2.debug("onActivityDestroyed: " + activity.getClass().getSimpleName());
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if(null == content) {
                return;
            }
            View rootView = content.getChildAt(0);
            // The map entry is removed first, and the listener is detached from the view tree only
            // when one was registered for this activity.
            ViewTreeObserver.OnGlobalLayoutListener listener = removeLayoutListener(activity);
            if(null == listener) {
                return;
            }
            // removeOnGlobalLayoutListener exists from API 16 on; older versions use the
            // deprecated removeGlobalOnLayoutListener.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            } else {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        }catch (Throwable throwable){
            Logger2.exception("error onActivityDestroyed", throwable);
        }
    }

    public boolean isPaused() {
        return pausedFlag;
    }

    public boolean isForeground() {
        return foregroundFlag;
    }

    /**
     * Sends the $ae_session event with the first-open flag and the session mark, flushes, then
     * resets per-session state. It runs from the delayed background path.
     */
    public void endSession() {
        try {
            Logger2.debug("session duration:" + (System.currentTimeMillis() - sessionStartTime));

            JSONObject props = new JSONObject();
            if (sdkCore.getSessionManager().isFirstOpen()) {
                props.put("is_first_open", 1);
            } else {
                Logger2.debug("is not first open");
            }

            props.put("$mark", sdkCore.getSessionManager().getMark());

            Logger2.debug("endSession");

            // The end state is set before the event is tracked.
            sdkCore.getSessionManager().setEndSessionState(SessionEndState.END_SESSION_STATE_NORMAL);
            sdkCore.trackEvent("$ae_session", props);

            // Goes through AppInsight.flush, so nothing is flushed while RemoteConfig reports the
            // SDK disabled.
            AppInsight.flush();

            // The session manager is cleared only when the core is not running and no activity has
            // come back to the foreground since.
            if (!sdkCore.running && !isForeground()) {
                AppInsightCore.getInstance().getSessionManager().clear();
            }

            pageRecords.clear();
            // The configuration is reloaded after every session end, which is also when
            // pageRecords is cleared.
            sdkCore.reloadConfig();
        }catch (Throwable throwable) {
            Logger2.exception("error endSession", throwable);
            throwable.printStackTrace();
        }
    }

    public ArrayList<PageRecord> getPageRecords() {
        return pageRecords;
    }

    public long getPageDuration(String pageName) {
        return ActivityLifeTimeRegistry.getLoadTime(pageName);
    }

    /**
     * The stop timestamp must be set before the duration is read. The event goes through
     * AppInsight.addEvent, so it is validated and, when the core is not running, queued.
     */
    public final void recordPageExit(String pageName, long nowTime) {
        ActivityLifeTimeRegistry.setStopTimeStamp(pageName, nowTime);

        Map<String, Object> props = new HashMap();
        props.put("$screen_duration", ActivityLifeTimeRegistry.getDuration(pageName));

        AppInsight.addEvent("$app_page_exit", props);
    }


    /**
     * Attaches a keyboard detector to the first child of the activity's content view. It returns
     * without registering when that view is missing or a listener already exists for this
     * activity.
     */
    public final void registerLayoutListener(final Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if(null == content) {
            return;
        }
        final View rootView = content.getChildAt(0);
        if (null == rootView) {
            Logger2.debug("the activity root is null!" + activity);
            return;
        }

        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Threshold in dp: 100, plus 48 on API 21 and above, giving 148 dp there.
            private final int threshold = 100
                    + (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

            private final Rect visibleFrame = new Rect();
            private boolean keyboardVisible;

            @Override
            public void onGlobalLayout() {
                Logger2.debug("on global layout called:" + System.currentTimeMillis());
                // The dp threshold is converted to pixels on each layout pass. Example: 148 dp at
                // density 3.0 gives 444 px.
                int thresholdPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, threshold, activity.getResources().getDisplayMetrics());

                rootView.getWindowVisibleDisplayFrame(visibleFrame);

                // The keyboard counts as visible when the hidden part of the window is at least
                // the threshold. Example: root height 2000, visible frame 1400, difference 600 >=
                // 444, so visible.
                boolean visibility = (rootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top)) >= thresholdPx;
                // Only changes are recorded, so repeated layouts with the keyboard unchanged emit
                // nothing.
                if (visibility == keyboardVisible) {
                    return;
                }
                keyboardVisible = visibility;

                long now = System.currentTimeMillis();
                if (keyboardVisible) {
                    InteractionRecorder.getInstance().recordAction(ActionType.ACTION_KEYBOARD_SHOW, null, null, now);
                } else {
                    InteractionRecorder.getInstance().recordAction(ActionType.ACTION_KEYBOARD_HIDE, null, null, now);
                }
            }
        };

        // The duplicate check runs after the listener was built; on a match, the new listener is
        // discarded unused.
        for (Map.Entry<WeakReference<Activity>, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> entry : layoutListeners.entrySet()) {
            if (activity.equals(entry.getKey().get())) {
                return;
            }
        }

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        layoutListeners.put(new WeakReference<Activity>(activity), new WeakReference<ViewTreeObserver.OnGlobalLayoutListener>(listener));
    }

    public final ViewTreeObserver.OnGlobalLayoutListener removeLayoutListener(final Activity activity) {
        if (layoutListeners == null || layoutListeners.size() == 0) {
            return null;
        }

        ViewTreeObserver.OnGlobalLayoutListener tempLayoutListener = null;

        Iterator<Map.Entry<WeakReference<Activity>, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>>> iterator = layoutListeners.entrySet().iterator();

        List<WeakReference<Activity>> toRemoveActivities = new ArrayList<WeakReference<Activity>>();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<Activity>, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> entry = iterator.next();
            WeakReference<Activity> key = entry.getKey();
            // Entries whose activity has been garbage-collected are purged on the way.
            if (key.get() == null) {
                toRemoveActivities.add(key);
                continue;
            }
            if (key.get().equals(activity)) {
                tempLayoutListener = entry.getValue().get();

                toRemoveActivities.add(key);
                // The loop stops at the match, so collected entries after it stay until a later
                // call.
                break;
            }
        }

        for (WeakReference<Activity> toRemoveActivity : toRemoveActivities) {
            // Removal works because the exact WeakReference key objects are passed back to the
            // map.
            layoutListeners.remove(toRemoveActivity);
        }

        return tempLayoutListener;
    }

    /**
     * Holds only the screen name for each resume.
     */
    public class PageRecord {
        public String pageName;
    }

}
