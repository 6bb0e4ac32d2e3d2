package com.melvotra.android;

/**
 * Listener for app foreground and background transitions.
 */
public interface ApplicationStateMonitor {

    /**
     * when app come into foreground, this method will be called
     */
    void onForeground();

    /**
     * when app come into background, this method will be called
     */
    void onBackground();
}
