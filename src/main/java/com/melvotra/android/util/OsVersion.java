/*
 * Describes the OS as its name plus the release string, such as "Android 14"; a null release gives
 * "Android ".
 */
package com.melvotra.android.util;

import android.os.Build;

public final class OsVersion {

    public static String getName() {
        return "Android";
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * e.g. "Android 15".
     */
    public static String get() {
        return getName() + " " + getVersion();
    }
}
