/*
 * Detects MIUI by the device manufacturer or, failing that, by a non-empty MIUI version system
 * property read through reflection.
 */
package com.bravero.im.util;

import android.os.Build;

/**
 * 手机系统类型判断。
 */
public class OSUtils {

    /** 小米 MIUI */
    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || getProp("ro.miui.ui.version.name") != null;
    }

    private static String getProp(String name) {
        try {
            // Reflection reaches the hidden SystemProperties class; any failure and an empty value
            // both become null.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String value = (String) properties.getMethod("get", String.class).invoke(null, name);
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
