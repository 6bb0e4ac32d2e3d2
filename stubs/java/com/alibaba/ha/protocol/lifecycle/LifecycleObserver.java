// Stand-in for Alibaba HA (EMAS high availability, not served): an observer of the app's activities, each method
// defaulting to the app's lifecycle.observer.LifecycleObserverDefaults.
package com.alibaba.ha.protocol.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import lifecycle.observer.LifecycleObserverDefaults;

public interface LifecycleObserver {
    default void onBackground(Activity activity) {
        LifecycleObserverDefaults.onBackground(this, activity);
    }

    default void onForeground(Activity activity) {
        LifecycleObserverDefaults.onForeground(this, activity);
    }

    default void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        LifecycleObserverDefaults.onActivityPreCreated(this, activity, savedInstanceState);
    }

    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LifecycleObserverDefaults.onActivityCreated(this, activity, savedInstanceState);
    }

    default void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        LifecycleObserverDefaults.onActivityPostCreated(this, activity, savedInstanceState);
    }

    default void onActivityPreStarted(Activity activity) {
        LifecycleObserverDefaults.onActivityPreStarted(this, activity);
    }

    default void onActivityStarted(Activity activity) {
        LifecycleObserverDefaults.onActivityStarted(this, activity);
    }

    default void onActivityPostStarted(Activity activity) {
        LifecycleObserverDefaults.onActivityPostStarted(this, activity);
    }

    default void onActivityPreResumed(Activity activity) {
        LifecycleObserverDefaults.onActivityPreResumed(this, activity);
    }

    default void onActivityResumed(Activity activity) {
        LifecycleObserverDefaults.onActivityResumed(this, activity);
    }

    default void onActivityPostResumed(Activity activity) {
        LifecycleObserverDefaults.onActivityPostResumed(this, activity);
    }

    default void onActivityPrePaused(Activity activity) {
        LifecycleObserverDefaults.onActivityPrePaused(this, activity);
    }

    default void onActivityPaused(Activity activity) {
        LifecycleObserverDefaults.onActivityPaused(this, activity);
    }

    default void onActivityPostPaused(Activity activity) {
        LifecycleObserverDefaults.onActivityPostPaused(this, activity);
    }

    default void onActivityPreStopped(Activity activity) {
        LifecycleObserverDefaults.onActivityPreStopped(this, activity);
    }

    default void onActivityStopped(Activity activity) {
        LifecycleObserverDefaults.onActivityStopped(this, activity);
    }

    default void onActivityPostStopped(Activity activity) {
        LifecycleObserverDefaults.onActivityPostStopped(this, activity);
    }

    default void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {
        LifecycleObserverDefaults.onActivityPreSaveInstanceState(this, activity, outState);
    }

    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LifecycleObserverDefaults.onActivitySaveInstanceState(this, activity, outState);
    }

    default void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {
        LifecycleObserverDefaults.onActivityPostSaveInstanceState(this, activity, outState);
    }

    default void onActivityPreDestroyed(Activity activity) {
        LifecycleObserverDefaults.onActivityPreDestroyed(this, activity);
    }

    default void onActivityDestroyed(Activity activity) {
        LifecycleObserverDefaults.onActivityDestroyed(this, activity);
    }

    default void onActivityPostDestroyed(Activity activity) {
        LifecycleObserverDefaults.onActivityPostDestroyed(this, activity);
    }
}
