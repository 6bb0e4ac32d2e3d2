/*
 * Reads display metrics from the application context and reports the shorter side as width and the
 * longer side as height, or 0 when no context is held.
 */
package com.melvotra.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in the natural orientation, used for the replay frame size.
 */
public final class NetworkEvent {

    public static DisplayMetrics metrics() {
        Context context = ApplicationHolder.getContext();
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        DisplayMetrics m = metrics();
        // For example, 2400x1080 in landscape still gives a width of 1080.
        return m == null ? 0 : Math.min(m.widthPixels, m.heightPixels);
    }

    public static int getScreenHeight() {
        DisplayMetrics m = metrics();
        return m == null ? 0 : Math.max(m.widthPixels, m.heightPixels);
    }
}
