/*
 * Turns touch, widget and keyboard events into JSON interaction records and hands them to
 * AppInsight.recordAction; when the SDK is not running it only logs. Every record carries the
 * current page name, a page title from getPageTitle, screen details from ScreenDetector and a
 * rotation angle from getRotationAngle. The static tapTimes array is shared by recordTitledAction
 * and recordWidgetAction, so taps from either path count toward the same rage-tap run. Touch Y
 * values pass through getAdjustedY, which depends on the static statusBarHeight being set
 * beforehand.
 */
package com.melvotra.android.model;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.melvotra.android.ActivityTracker;
import com.melvotra.android.AppInsight;
import com.melvotra.android.ScreenDetector;
import com.melvotra.android.SessionInfo;
import com.melvotra.android.protocol.IAppInsightScreenProtocol;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.ViewInfoHelper;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionRecorder {
    /**
     * Matches the event type string that every record method passes to AppInsight.recordAction as
     * a literal.
     */
    public static final String INTERACTION = "interaction";
    // Event times of the last two taps, used to detect rage taps
    public static long[] tapTimes = {0L, 0L};
    public static boolean active = false;
    public static InteractionRecorder instance = null;
    /**
     * Status bar height in pixels read by getAdjustedY; while it stays 0 the Y correction is
     * skipped.
     */
    public static int statusBarHeight = 0;

    /**
     * Creates the single instance lazily while holding the class lock, so concurrent first calls
     * all get the same object.
     */
    public static InteractionRecorder getInstance() {
        synchronized(InteractionRecorder.class) {
            synchronized(InteractionRecorder.class) {
                if(InteractionRecorder.instance == null) {
                    InteractionRecorder.instance = new InteractionRecorder();
                }
            }

            return InteractionRecorder.instance;
        }
    }

    /**
     * Picks a title in priority order. A non-empty screen name from an IAppInsightScreenProtocol
     * activity comes first and is returned at once, without logging or truncation. Otherwise it
     * uses the activity title, replaced by any non-empty action bar title, then the class's
     * canonical name, then the manifest label. With no current activity the result is the empty
     * string.
     */
    public static String getPageTitle() {
        String title = "";
        Activity activity = ActivityTracker.getCurrentActivity();

        try {
            if(activity != null) {
                if(activity instanceof IAppInsightScreenProtocol) {
                    title = ((IAppInsightScreenProtocol)activity).getScreenName();
                    if(title != null && !title.isEmpty()) {
                        return title;
                    }
                }

                if(!TextUtils.isEmpty(activity.getTitle())) {
                    title = activity.getTitle().toString();
                }

                String actionBarTitle = getActivityTitle(activity);
                if(!TextUtils.isEmpty(actionBarTitle)) {
                    title = actionBarTitle;
                }

                // getCanonicalName returns null for anonymous and local classes, which passes the
                // lookup on to the manifest label.
                if(TextUtils.isEmpty(title)) {
                    title = activity.getClass().getCanonicalName();
                }

                if(TextUtils.isEmpty(title)) {
                    PackageManager packageManager = activity.getPackageManager();
                    if(packageManager != null) {
                        // getActivityInfo throws NameNotFoundException for an unknown component;
                        // the catch below keeps whatever title was found so far.
                        ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), 0);
                        if(activityInfo != null) {
                            title = activityInfo.loadLabel(packageManager).toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.log("current activityTitle is: " + title);
        // Example: a 120-character title is cut to its first 90 characters.
        if(title.length() > 90) {
            title = title.substring(0, 90);
        }

        return title;
    }

    @TargetApi(11)
    public static String getActivityTitle(Activity activity) {
        Class appCompatClass;
        try {
            // Activities of exactly this class report their own title instead of any action bar
            // title.
            if ("com.tencent.connect.common.AssistActivity".equals(activity.getClass().getCanonicalName())) {
                if(!TextUtils.isEmpty(activity.getTitle())) {
                    return activity.getTitle().toString();
                }

                return null;
            }

            ActionBar actionBar = activity.getActionBar();
            if(actionBar != null) {
                if(!TextUtils.isEmpty(actionBar.getTitle())) {
                    return actionBar.getTitle().toString();
                }

                return null;
            }

            appCompatClass = null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The AndroidX class is tried before the support library class; a class that cannot be
        // loaded just leaves appCompatClass null.
        try {
            appCompatClass = Class.forName("androidx.appcompat.app.AppCompatActivity");
        } catch (Exception ignored) {
        }

        if(appCompatClass == null) {
            try {
                appCompatClass = Class.forName("android.support.v7.app.AppCompatActivity");
            } catch (Exception ignored) {
            }
        }

        // The support action bar is read by reflection so no AppCompat dependency is needed
        try {
            if(appCompatClass != null && appCompatClass.isInstance(activity)) {
                // getMethod finds only public methods, inherited ones included; any reflection
                // failure falls through to the final null.
                Method getSupportActionBar = activity.getClass().getMethod("getSupportActionBar");
                if(getSupportActionBar != null) {
                    Object supportActionBar = getSupportActionBar.invoke(activity);
                    if(supportActionBar != null) {
                        Method getTitle = supportActionBar.getClass().getMethod("getTitle");
                        if(getTitle != null) {
                            CharSequence sequence = (CharSequence)getTitle.invoke(supportActionBar);
                            if(sequence != null) {
                                return sequence.toString();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * The empty string becomes widget_title.
     */
    public void recordAction(ActionType action, MotionEvent from, MotionEvent to, long ms) {
        this.recordTitledAction(action, from, to, ms, "");
    }

    /**
     * from and to are the start and end touch events, and either may be null; ms is stored as
     * $time. Keyboard show and hide give a reduced record with no title, touch points, duration or
     * rage flag.
     */
    public void recordTitledAction(ActionType action, MotionEvent from, MotionEvent to, long ms, String title) {
        if(AppInsight.isSdkRunning()) {
            boolean isRageTap = false;
            // Three taps, each within 300 ms of the previous one, count as a rage tap
            if(action.compareTo(ActionType.ACTION_TAP) <= 0 && from != null) {
                // Only ACTION_TAP and constants declared before it in ActionType take part.
                // Example: taps at 1000, 1200 and 1400 ms fill slot 0, then slot 1, then flag the
                // third tap and move slot 1 to 1400, so a fourth tap before 1700 is flagged too.
                long firstTap = tapTimes[0];
                long secondTap = tapTimes[1];
                Logger2.logTagged("rage", "first:" + firstTap + ", second:" + secondTap);
                if(firstTap == 0L) {
                    tapTimes[0] = from.getEventTime();
                } else if(tapTimes[1] == 0L) {
                    if(from.getEventTime() - firstTap < 300L) {
                        tapTimes[1] = from.getEventTime();
                    } else {
                        // A slow second tap clears slot 0 without storing itself, so the tap after
                        // it starts a fresh run.
                        tapTimes[0] = 0L;
                    }
                } else if(from.getEventTime() - secondTap < 300L) {
                    Logger2.logTagged("rage", "rage tap found");
                    tapTimes[1] = from.getEventTime();
                    isRageTap = true;
                } else {
                    // A slow tap after a run clears both slots and is not kept as the start of a
                    // new run.
                    tapTimes[0] = 0L;
                    tapTimes[1] = 0L;
                }
            }

            if(action == ActionType.ACTION_KEYBOARD_SHOW || action == ActionType.ACTION_KEYBOARD_HIDE) {
                JSONObject keyboardObj = new JSONObject();

                try {
                    keyboardObj.put("$time", ms);
                    String pageName = AppInsight.getCurrentPageName();
                    if(pageName != null) {
                        keyboardObj.put("$page_name", pageName);
                    } else {
                        keyboardObj.put("$page_name", "");
                    }

                    keyboardObj.put("$page_title", getPageTitle());
                    // A null screen name makes JSONObject.put remove the key, so $screen_name can
                    // be missing here, while the branch below writes an empty string.
                    keyboardObj.put("$screen_name", ScreenDetector.getInstance().getScreenName());
                    keyboardObj.put("screen_type", ScreenDetector.getInstance().getScreenTypeOrdinal());

                    keyboardObj.put("widget_type", action.ordinal());
                    // getOrientation gets true here but false in the non-keyboard record below.
                    keyboardObj.put("rotation_angle", this.getRotationAngle(DisplayHelper.getOrientationTracker().getOrientation(true)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Logger2.log("record action:" + keyboardObj.toString());
                AppInsight.recordAction("interaction", keyboardObj);
            } else {
                JSONObject actionObj = new JSONObject();

                try {
                    actionObj.put("$time", ms);
                    String pageName = AppInsight.getCurrentPageName();
                    if(pageName != null) {
                        actionObj.put("$page_name", pageName);
                    } else {
                        actionObj.put("$page_name", "");
                    }

                    actionObj.put("$page_title", getPageTitle());
                    String screenName = ScreenDetector.getInstance().getScreenName();
                    if(screenName != null) {
                        actionObj.put("$screen_name", screenName);
                    } else {
                        actionObj.put("$screen_name", "");
                    }

                    actionObj.put("screen_type", ScreenDetector.getInstance().getScreenTypeOrdinal());

                    actionObj.put("widget_title", title);
                    actionObj.put("widget_type", action.ordinal());
                    actionObj.put("widget_value", "");
                    actionObj.put("rotation_angle", this.getRotationAngle(DisplayHelper.getOrientationTracker().getOrientation(false)));
                    if(from != null) {
                        actionObj.put("from_point_x", from.getRawX());
                        // Y goes through getAdjustedY, while X is taken raw.
                        actionObj.put("from_point_y", this.getAdjustedY(from));
                    }

                    if(to != null) {
                        actionObj.put("to_point_x", to.getRawX());
                        actionObj.put("to_point_y", this.getAdjustedY(to));
                    }

                    if(from != null && to != null) {
                        // Example: a down event at 5000 ms and an up event at 5350 ms give a
                        // duration of 350.
                        actionObj.put("duration", to.getEventTime() - from.getEventTime());
                    }

                    if(isRageTap) {
                        actionObj.put("isRageTap", 1);
                    }

                    Logger2.log("record action:" + actionObj.toString());
                    // Sending sits inside the try, so a JSONException from any put drops the whole
                    // record; recordWidgetAction sends after its catch instead.
                    AppInsight.recordAction("interaction", actionObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Logger2.log("sdk was not running!");
        }
    }

    /**
     * Scales raw Y by 1 + statusBarHeight / heightPixels. Example: statusBarHeight 60,
     * heightPixels 1920 and raw Y 960 give an offset of 30 and a result of 990. A null event
     * yields 0.
     */
    public final float getAdjustedY(MotionEvent event) {
        float res = 0f;
        if (event != null) {
            Logger2.log("getMotionEventX statusBarHeight:" + statusBarHeight);
            DisplayMetrics metrics = SessionInfo.getInstance().getDisplayMetrics();
            if (metrics != null && statusBarHeight != 0) {
                float offset = (float) statusBarHeight * event.getRawY() / (float) metrics.heightPixels;
                res = offset + event.getRawY();
            } else {
                res = event.getRawY();
            }
        }

        return res;
    }

    /**
     * Records an action from a single touch event, so there are no to-point or duration fields.
     * With ignorePageInfo true, widget_title and widget_value are left out; widget_value is also
     * left out when empty.
     */
    public void recordWidgetAction(ActionType action,
                                   String title,
                                   String value,
                                   MotionEvent event,
                                   long ms, boolean ignorePageInfo) {
        if (AppInsight.isSdkRunning()) {
            boolean isRageTap = false;
            // Runs the same rage-tap steps as recordTitledAction on the shared tapTimes.
            if (action.compareTo(ActionType.ACTION_TAP) <= 0 && event != null) {
                long firstTap = tapTimes[0];
                long secondTap = tapTimes[1];
                Logger2.logTagged("rage", "w first:" + firstTap + ", second:" + secondTap);
                if (firstTap == 0L) {
                    tapTimes[0] = event.getEventTime();
                } else if (tapTimes[1] == 0L) {
                    if (event.getEventTime() - firstTap < 300L) {
                        tapTimes[1] = event.getEventTime();
                    } else {
                        tapTimes[0] = 0L;
                    }
                } else if (event.getEventTime() - secondTap < 300L) {
                    Logger2.logTagged("rage", "rage tap found");
                    tapTimes[1] = event.getEventTime();
                    isRageTap = true;
                } else {
                    tapTimes[0] = 0L;
                    tapTimes[1] = 0L;
                }
            }

            if (action != ActionType.ACTION_KEYBOARD_SHOW && action != ActionType.ACTION_KEYBOARD_HIDE) {
                JSONObject obj = new JSONObject();

                try {
                    obj.put("$time", ms);
                    String pageName = AppInsight.getCurrentPageName();
                    if (pageName != null) {
                        obj.put("$page_name", pageName);
                    } else {
                        obj.put("$page_name", "");
                    }

                    obj.put("$page_title", getPageTitle());
                    obj.put("$screen_name", ScreenDetector.getInstance().getScreenName());
                    obj.put("screen_type", ScreenDetector.getInstance().getScreenTypeOrdinal());

                    obj.put("widget_type", action.ordinal());
                    if(!ignorePageInfo) {
                        obj.put("widget_title", title);
                        if (!TextUtils.isEmpty(value)) {
                            obj.put("widget_value", value);
                        }
                    }

                    obj.put("rotation_angle", this.getRotationAngle(DisplayHelper.getOrientationTracker().getOrientation(true)));
                    if (event != null) {
                        obj.put("from_point_x", event.getRawX());
                        obj.put("from_point_y", this.getAdjustedY(event));
                    }

                    if (isRageTap) {
                        obj.put("isRageTap", 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sent even if a put threw, so the record may be only partly filled.
                Logger2.log("record action:" + obj.toString());
                AppInsight.recordAction("interaction", obj);
            } else {
                JSONObject keyboardObj = new JSONObject();

                try {
                    keyboardObj.put("$time", ms);
                    String pageName = AppInsight.getCurrentPageName();
                    if (pageName != null) {
                        keyboardObj.put("$page_name", pageName);
                    } else {
                        keyboardObj.put("$page_name", "");
                    }

                    keyboardObj.put("$page_title", getPageTitle());
                    keyboardObj.put("$screen_name", ScreenDetector.getInstance().getScreenName());
                    keyboardObj.put("screen_type", ScreenDetector.getInstance().getScreenTypeOrdinal());

                    keyboardObj.put("widget_type", action.ordinal());
                    keyboardObj.put("rotation_angle", this.getRotationAngle(DisplayHelper.getOrientationTracker().getOrientation(true)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Logger2.log("record action:" + keyboardObj.toString());
                AppInsight.recordAction("interaction", keyboardObj);
            }
        } else {
            Logger2.log("sdk was not running!");
        }

    }

    /**
     * Maps the orientation to degrees; any constant not listed gives 0.
     */
    public final int getRotationAngle(DeviceOrientation orientation) {
        int dev = 0;
        switch(orientation) {
            case DEV_ORIENT_LANDSCAPE_LEFT:
                dev = 90;
                break;
            case DEV_ORIENT_LANDSCAPE_RIGHT:
                dev = 270;
                break;
            case DEV_ORIENT_PORTRAIT_UPSIDEDOWN:
                dev = 180;
                break;
        }

        return dev;
    }

    /**
     * Views that HiddenViewFinder classifies as 1 are recorded as a bare tap, stamped with the
     * wall clock instead of eventTime and carrying no element info. Other views go through
     * recordViewClick with their content and type.
     */
    public void onViewClick(View view, MotionEvent ev, long eventTime) {
        if(HiddenViewFinder.getInstance().classifyView(view) == 1) {
            this.recordAction(ActionType.ACTION_TAP, ev, (MotionEvent)null, System.currentTimeMillis());
        } else {
            boolean result = ViewUtils.isInteractive(view);
            ViewNode node = ViewInfoHelper.getElementInfo(view);
            Logger2.logTagged("click", "click view:" + node);
            this.recordViewClick(node, ev, eventTime, result);
        }

    }

    public void recordViewClick(ViewNode elementInfo, MotionEvent ev, long eventTime, boolean isInteractive) {
        // The element content becomes widget_title and its type becomes widget_value.
        this.recordWidgetAction(ActionType.ACTION_TAP, elementInfo.getContent(), elementInfo.getType(), ev, eventTime, false);
    }
}
