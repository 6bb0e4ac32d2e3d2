/*
 * Opens named preference files on one daemon thread and returns a Future for each; because the
 * executor has a single thread, files load in the order they were asked for, and a slow listener
 * delays every load queued after it.
 */
package com.melvotra.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvotra.android.util.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Opens preference files off the caller's thread and tells a listener once one is loaded.
 */
public class SharedPreferencesLoader {

    public interface OnPrefsLoadedListener {
        void onPrefsLoaded(SharedPreferences preferences);
    }

    /**
     * Daemon, so this thread alone never keeps the process from exiting.
     */
    public final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "appinsight-prefs");
        t.setDaemon(true);
        return t;
    });

    public Future<SharedPreferences> load(final Context context, final String name, final OnPrefsLoadedListener listener) {
        return loader.submit(() -> {
            SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            if (listener != null) {
                try {
                    // The listener runs on the loader thread before the Future completes, so
                    // anyone blocked on get sees its effects; its runtime exceptions are logged so
                    // the Future still yields the preferences.
                    listener.onPrefsLoaded(prefs);
                } catch (RuntimeException e) {
                    Logger2.warn("prefs listener failed for " + name, e);
                }
            }
            return prefs;
        });
    }
}
