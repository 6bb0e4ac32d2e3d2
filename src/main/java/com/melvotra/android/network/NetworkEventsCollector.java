package com.melvotra.android.network;

import com.melvotra.android.util.Logger2;

/**
 * Starts the network monitor: installs the URL stream handler hook (OkHttp calls are recorded by
 * OkHttpInterceptor, which the app adds to its clients).
 */
public class NetworkEventsCollector {
    public static NetworkEventsCollector instance;
    public boolean started;

    public static synchronized NetworkEventsCollector getInstance() {
        if (instance == null) {
            instance = new NetworkEventsCollector();
        }
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            NetworkHookManager.getInstance().install();
        } catch (Throwable t) {
            Logger2.warn("network hook install failed", t);
        }
    }
}
