/*
 * Holds the shared live-detection configuration in static fields and starts the live flow as
 * either a separate activity or an embedded fragment. Every start path stores the supplied config
 * in liveConfig and clears pendingData before anything else is created, so screens and presenters
 * that call getLiveConfig see the config of the current run. Results go back as local broadcasts
 * carrying one of the FACE_* codes. reset and resetConfig put the static state back to a fresh
 * config, or to null when asked to clear.
 */
package cn.lansatec.libproject;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.live.CwBaseLiveFragment;
import cn.lansatec.libproject.live.CwLivePresenter;
import cn.lansatec.util.Util;

public class Builder {

    /**
     * Result codes sent as the "resultCode" extra by sendResultBroadcast.
     */
    public static final int FACE_LIVE_PASS = 1;
    public static final int FACE_LIVE_FAIL = 2;
    public static final int FACE_STOP = 3;
    public static final int FACE_RESTART = 4;
    /**
     * The deprecated names reuse the values 1 and 2, so a receiver that compares against either
     * name sees the same code.
     */
    @Deprecated
    public static final int FACE_VERFY_PASS = 1;
    @Deprecated
    public static final int FACE_VERFY_FAIL = 2;
    /**
     * Process-wide config that the start methods replace; after reset(true) it stays null until a
     * start method stores a new one.
     */
    public static CwLiveConfig liveConfig = new CwLiveConfig();

    /**
     * Intent extra key under which startLiveActivityWithBundle passes the caller's Bundle.
     */
    public static String bundleKey = "bundle";

    public Builder() {
        // Creating an instance clears pendingData and installs a fresh default config.
        reset(false);
    }

    public static final <T extends CwBaseLiveFragment> T createFragment(String className) {
        try {
            // Uses the class's no-argument constructor; the three listed exceptions end in a null
            // return, and because the cast to T is unchecked, a class of another type fails only
            // where the caller uses the result.
            return (T) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return null;
    }

    public static void clearPendingData() {
        pendingData = null;
    }

    public static void startLiveFragment(int layoutId,
                                         FragmentActivity activity,
                                         Class<? extends CwBaseLiveFragment> baseLiveFragmentClass,
                                         CwLiveConfig config) {

        CwBaseLiveFragment liveFragment = null;
        // With no class given, the fragment is created by name from the default UI fragment class.
        if (baseLiveFragmentClass != null) {
            try {
                liveFragment = baseLiveFragmentClass.newInstance();
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            } catch (ClassCastException e) {
            }
        } else {
            liveFragment = createFragment("cn.lansatec.ui.CwLiveFragment");
        }

        Util.requireNonNull(config);
        // The config is stored before the presenter is built, so Builder.getLiveConfig() below
        // returns the config passed in.
        liveConfig = config;
        clearPendingData();
        new CwLivePresenter(activity, Builder.getLiveConfig(), liveFragment);

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(layoutId, liveFragment);
        transaction.show(liveFragment);
        // Commits synchronously, so the fragment is attached when this method returns, even after
        // the activity's state has been saved.
        transaction.commitNowAllowingStateLoss();

    }

    public static void sendResultBroadcast(Context context, int result) {
        Intent intent = new Intent("action.broadcast.live");
        intent.setClassName(context.getPackageName(), "LiveBroadcastReceiver");
        intent.putExtra("resultCode", result);
        // Only receivers registered through LocalBroadcastManager for "action.broadcast.live" get
        // it, for example with resultCode 1 (FACE_LIVE_PASS).
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void startLiveActivity(final Context context,
                                         CwLiveConfig config,
                                         Class readyClass) {
        Util.requireNonNull(config);
        liveConfig = config;
        Class<?> liveActivityClass = null;
        final boolean showReadyPage = config.isShowReadyPage();
        // With the ready page off, the live screen opens directly, in landscape or portrait as the
        // config says; otherwise readyClass is opened.
        if (!showReadyPage) {
            if (config.isLandscape()) {
                liveActivityClass = LiveActivityLandscape.class;
            } else {
                liveActivityClass = LiveActivity.class;
            }
        } else {
            liveActivityClass = readyClass;
        }
        clearPendingData();

        Intent intent = new Intent(context, liveActivityClass);
        // Activities are ContextThemeWrapper subclasses; any other context, such as the
        // application context, needs FLAG_ACTIVITY_NEW_TASK before it can start an activity.
        if (!(context instanceof ContextThemeWrapper) && !(context instanceof androidx.appcompat.view.ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the ready page (or the live page directly) and passes the bundle to it.
     */

    public static void startLiveActivityWithBundle(Context context,
                                                   CwLiveConfig config,
                                                   Class<?> readyClass,
                                                   Class<?> resultClass,
                                                   Bundle bundleForReady) {

        Util.requireNonNull(config);
        liveConfig = config;
        Class<?> liveActivityClass = null;
        final boolean showReadyPage = config.isShowReadyPage();
        if (!showReadyPage) {
            if (config.isLandscape()) {
                liveActivityClass = LiveActivityLandscape.class;
            } else {
                liveActivityClass = LiveActivity.class;
            }
        } else {
            liveActivityClass = readyClass;
        }
        clearPendingData();

        Intent intent = new Intent(context, liveActivityClass);
        // The Bundle is passed as it is; the started screen reads it under bundleKey.
        intent.putExtra(bundleKey, bundleForReady);
        if (!(context instanceof ContextThemeWrapper) && !(context instanceof androidx.appcompat.view.ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public static void startLive(final Context context, Class<?> liveActivityClass) {
        clearPendingData();
        // Reuses the config already stored, so a start method must have set it first; the class
        // given is opened only when that config shows the ready page.
        startLiveActivity(context, liveConfig, liveActivityClass);
    }

    public static void reset(boolean clearConfig) {
        clearPendingData();
        resetConfig(clearConfig);
    }

    public static void resetConfig(boolean clear) {
        // true leaves liveConfig null, and false installs a new default CwLiveConfig.
        liveConfig = clear ? null : new CwLiveConfig();
    }

    /**
     * 判断是否是tablet
     */

    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits and compares them: LARGE (3) and XLARGE (4) give true, while
        // NORMAL (2) and SMALL (1) give false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static CwLiveConfig getLiveConfig() {
        return liveConfig;
    }

    /**
     * Byte buffer shared across the flow; every start path and reset sets it back to null.
     */
    public static byte[] pendingData;
}
