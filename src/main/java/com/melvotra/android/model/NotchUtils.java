/*
 * Detects whether the screen has a cutout and reads the status-bar height. hasNotch first asks
 * hasNotchFeature, which tries a system property and three vendor-specific probes in turn. Only if
 * all of them say no does it check the decor view's window insets on API 28 and later. The
 * reflective probes turn any lookup or invocation failure into false, and the status-bar lookup
 * turns failures into 0, so callers get a plain answer on any device.
 */
package com.melvotra.android.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.Logger2;

import java.lang.reflect.Method;

public class NotchUtils {

    /**
     * Feature code passed to the reflective isFeatureSupport call below.
     */
    public static final int VIVO_NOTCH_FEATURE = 0x20;
    public static final int NOTCH_FLAG_LEGACY = 0x08;
    /**
     * Returns the framework's status_bar_height dimension in pixels, or 0 when getIdentifier finds
     * no such resource (it returns 0) or any lookup throws.
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Context context = ApplicationHolder.getContext();
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen","android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            Logger2.error("get status bar height error:" +e.getMessage() );
        }
        return statusBarHeight;
    }
    /**
     * Returns true when the root window insets report a display cutout on P or later; insets are null until the
     * decor view is attached.
     */
    public static boolean hasNotchOnP(Activity activity){
        View decorView = activity.getWindow().getDecorView();
        Logger2.debug("hasNotchUpAndroidP 111111");
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Logger2.debug("hasNotchUpAndroidP 2222");
            if (decorView.getRootWindowInsets() != null && decorView.getRootWindowInsets().getDisplayCutout() != null) {
                Logger2.debug("hasNotchUpAndroidP 333");
                return true;
            }
        }
        return false;
    }
    /**
     * Calls a vendor class's static isFeatureSupport(int) through reflection. A missing class, a
     * missing method or a failing call is logged and yields false. The outer Throwable catch also
     * absorbs Errors, such as linkage errors, that the inner Exception catches let through.
     */
    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            try {
                Class FtFeature = context.getClassLoader().loadClass("android.util.FtFeature");

                Method get = FtFeature.getMethod("isFeatureSupport", int.class);

                // invoke ignores the receiver for a static method, so passing the Class object
                // does no harm; the Boolean result is unboxed, and a null result would throw
                // NullPointerException, which is caught and leaves false.
                ret = (boolean) get.invoke(FtFeature, new Object[]{VIVO_NOTCH_FEATURE});

            } catch (ClassNotFoundException e) {
                Logger2.error("hasNotchAtVivo ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Logger2.error("hasNotchAtVivo NoSuchMethodException");
            } catch (Exception e) {
                Logger2.error("hasNotchAtVivo Exception");
            }
        } catch (Throwable e) {

        }
        return ret;
    }

    /**
     * Answers from the package manager's declared system features rather than through reflection.
     */
    public static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * The vendor checks run first; because of short-circuit evaluation, the insets check runs only
     * when none of them reports a cutout.
     */
    public static boolean hasNotch(Activity activity) {
        boolean ret = false;
        Logger2.debug("Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
        ret = hasNotchFeature(activity) || NotchUtils.hasNotchOnP(activity);
        return ret;
    }
    public static boolean hasNotchFeature(Context context){
        // Evaluated left to right and stops at the first true; the property read returns 0 on
        // other manufacturers' devices, so that term is false there.
        return (getSystemPropertyInt("ro.miui.notch",context) == 1
                    || hasHuaweiNotch(context)
                    || hasOppoNotch(context)
                    || hasVivoNotch(context));
    }

    /**
     * Same reflective pattern as the feature probe above, calling a no-argument static
     * hasNotchInScreen; any failure yields false.
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            try {
                Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");

                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");

                ret = (boolean) get.invoke(HwNotchSizeUtil);

            } catch (ClassNotFoundException e) {
                Logger2.error("hasNotchAtHuawei ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Logger2.error("hasNotchAtHuawei NoSuchMethodException");
            } catch (Exception e) {
                Logger2.error("hasNotchAtHuawei Exception");
            }
        } catch (Throwable e) {

        }

        return ret;
    }
    public static boolean isXiaomiDevice() {
        String xiaomiTag = "Xiaomi";
        return xiaomiTag.equals(Build.MANUFACTURER);
    }
    /**
     * Reads an integer system property through the hidden SystemProperties.getInt with a default
     * of 0, but only on the manufacturer matched above. On other devices, or when reflection
     * fails, it returns 0, which the == 1 test in hasNotchFeature treats as no cutout.
     */
    public static int getSystemPropertyInt(String key, Context ctx) {
        int ret = 0;
        if (isXiaomiDevice()) {
            try {
                Class SystemProperties = ctx.getClassLoader().loadClass("android.os.SystemProperties");

                String Property_Key = new String (key);
                Integer Default_Value = new Integer (0);

                Method get_int;

                get_int = SystemProperties.getMethod("getInt", String.class, int.class);

                ret = (Integer) get_int.invoke(SystemProperties, Property_Key, Default_Value);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error("xiaomi getInt failed:" + e.getMessage());
            }
        }
        return ret;
    }
}
