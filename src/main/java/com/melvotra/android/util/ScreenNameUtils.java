package com.melvotra.android.util;

import android.app.Activity;

public final class ScreenNameUtils {

    /**
     * An activity's screen is named by its class name; null gives "".
     */
    public static String getScreenName(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }
}
