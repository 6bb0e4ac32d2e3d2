/*
 * Static empty bodies for the lifecycle observer's callbacks, each taking the observer as self
 * followed by the callback's own arguments. Every method returns at once without touching the
 * activity or bundle. Together they cover moving to background or foreground and the pre, main and
 * post phases of activity create, start, resume, pause, stop, save-state and destroy, so an
 * observer that delegates here gets no behaviour in any phase.
 */
package lifecycle.observer;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ha.protocol.lifecycle.LifecycleObserver;

/**
 * {@link com.alibaba.ha.protocol.lifecycle.LifecycleObserver} 默认方法实现（均为空实现）。
 */
public final class LifecycleObserverDefaults {

    /**
     * Ignores the activity, so an observer that must react when the app moves to the background
     * needs its own body instead of this call.
     */
    public static void onBackground(final LifecycleObserver self, final Activity activity){

    }

    public static void onForeground(final LifecycleObserver self, final Activity activity){

    }

    /**
     * The saved-state bundle is never read here, so a null bundle, as on a first creation, has no
     * effect.
     */
    public static void onActivityPreCreated(final LifecycleObserver self, final Activity activity, final Bundle savedInstanceState) {
    }

    public static void onActivityCreated(final LifecycleObserver self, final Activity activity, final Bundle savedInstanceState) {
    }

    public static void onActivityPostCreated(final LifecycleObserver self, final Activity activity, final Bundle savedInstanceState) {
    }

    public static void onActivityPreStarted(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityStarted(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityPostStarted(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityPreResumed(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityResumed(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityPostResumed(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityPrePaused(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityPaused(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityPostPaused(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityPreStopped(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityStopped(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityPostStopped(final LifecycleObserver self, final Activity activity) {
    }

    /**
     * Writes nothing into outState, so this step adds no keys to the saved state.
     */
    public static void onActivityPreSaveInstanceState(final LifecycleObserver self, final Activity activity, final Bundle outState) {
    }

    public static void onActivitySaveInstanceState(final LifecycleObserver self, final Activity activity, final Bundle outState) {
    }

    public static void onActivityPostSaveInstanceState(final LifecycleObserver self, final Activity activity, final Bundle outState) {
    }

    public static void onActivityPreDestroyed(final LifecycleObserver self, final Activity activity) {
    }

    /**
     * Nothing is released here; any references an observer holds to the activity stay as they are
     * after this call.
     */
    public static void onActivityDestroyed(final LifecycleObserver self, final Activity activity) {
    }

    public static void onActivityPostDestroyed(final LifecycleObserver self, final Activity activity) {
    }

}
