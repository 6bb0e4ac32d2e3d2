/*
 * Reads the app's version name and code once per process through a lazily created singleton and
 * gives access to the display metrics; a failed package lookup leaves both version fields null.
 */
package com.melvotra.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.Logger2;

/**
 * The app's version and the display, read once from the package manager.
 */
public class SessionInfo {
    public static SessionInfo instance;

    public String appVersion;
    public Integer buildNumber;
    public final Context context;

    /**
     * Built from ApplicationHolder's context; synchronized so concurrent first callers share one
     * instance.
     */
    public static synchronized SessionInfo getInstance() {
        if (instance == null) {
            instance = new SessionInfo(ApplicationHolder.getContext());
        }
        return instance;
    }

    public SessionInfo(Context context) {
        this.context = context;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            // The long version code is narrowed to int, so only its low 32 bits are kept.
            buildNumber = (int) info.getLongVersionCode();
        } catch (Exception e) {
            Logger2.warn("cannot read the package info: " + e);
        }
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Integer getBuildNumber() {
        return buildNumber;
    }

    /**
     * Read from the resources on each call, not cached in this object.
     */
    public DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }
}
