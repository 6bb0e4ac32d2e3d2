/*
 * Makes the status bar transparent with content drawn beneath it, and toggles whether the
 * activity's root view pads itself for the system bars, so a screen can choose between
 * edge-to-edge and inset layouts.
 */
package com.bravero.im.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：透明状态栏，内容是否为状态栏留出位置。
 */
public class StatusBarUtils {

    /** 状态栏透明，内容延伸到状态栏下面 */
    public static void initTransparentBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared because it forces a scrim that setStatusBarColor cannot
        // override.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN draws content under the status bar; LAYOUT_STABLE keeps the insets
        // steady when the bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** 根布局是否为系统栏留出位置 */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitSystemWindows);
            // requestApplyInsets applies the new setting now instead of at the next inset change.
            root.requestApplyInsets();
        }
    }
}
