package com.melvotra.android.util;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.melvotra.android.AppInsight;

/**
 * Sends what is queued when the system tells the app its UI is hidden or memory runs low, before
 * the process may be killed.
 */
public class ApplicationWatcher implements ComponentCallbacks2 {
    public static ApplicationWatcher instance;
    public boolean registered;

    public static synchronized ApplicationWatcher getInstance() {
        if (instance == null) {
            instance = new ApplicationWatcher();
        }
        return instance;
    }

    public synchronized void register(Application application) {
        if (!registered && application != null) {
            application.registerComponentCallbacks(this);
            registered = true;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            Logger2.debug("trim memory " + level + ", flush");
            AppInsight.flush();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        AppInsight.flush();
    }
}
