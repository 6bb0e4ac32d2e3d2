/*
 * Stands in for a window's original Window.Callback so touch and key events can be captured while
 * the app still receives them. Each callback fetches the original from the WindowHook at call time
 * and forwards to it; touch and key dispatch first start a WindowTouchTask or KeyEventTask for the
 * event. With no original callback, boolean methods return false, view and action-mode methods
 * return null, and void methods do nothing.
 */
package com.melvotra.android.model;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.melvotra.android.util.Logger2;

import java.util.List;

/**
 * This is the window callback that we install when we intercept an existing window
 */

public class TrackingWindowCallback implements Window.Callback {

    /**
     * Supplies the original callback, which is read afresh on every call rather than cached here.
     */
    public final WindowHook window;

    /**
     * Create a listener
     *
     * @param window the window whose callback we've decorated
     */
    public TrackingWindowCallback(WindowHook window) {
        this.window = window;
    }

    /**
     * @return the window hook for this callback
     */
    public WindowHook getWindow() {
        return window;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Generic motion, trackball, shortcut and accessibility events go straight through; only
        // touch and key dispatch are captured.
        Window.Callback delegate = window.getOriginalCallback();
        return delegate != null && delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The capture task and the forwarding share one try block, so an exception from either is
        // logged and the event is reported as consumed.
        try {
            new KeyEventTask(this, event).execute();
            Window.Callback delegate = window.getOriginalCallback();

            if (delegate != null){
                return delegate.dispatchKeyEvent(event);
            }else {
                // Runs only when the first read found no original callback; it re-reads it and
                // calls the window's superDispatchKeyEvent only if one has appeared since,
                // otherwise it returns false.
                return window.getOriginalCallback() != null && window.getWindow().superDispatchKeyEvent(event);
            }
        } catch (Exception e) {
            Logger2.logError("UTWindowCallback, dispatchKeyEvent exception: " + e.getMessage());
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        Window.Callback delegate = window.getOriginalCallback();
        return delegate != null && delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        Window.Callback delegate = window.getOriginalCallback();
        return delegate != null && delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The capture task has its own try so a failure there never blocks delivery to the app;
        // exceptions thrown by the original callback are not caught and reach the caller.
        try {
            new WindowTouchTask(this, ev).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Window.Callback delegate = window.getOriginalCallback();
        if (delegate != null) {
            return delegate.dispatchTouchEvent(ev);

        }

        // As in dispatchKeyEvent, superDispatchTouchEvent is reached only if an original callback
        // appears between the two reads.
        return window.getOriginalCallback() != null && window.getWindow().superDispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        Window.Callback delegate = window.getOriginalCallback();
        return delegate != null && delegate.dispatchTrackballEvent(event);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onActionModeFinished(ActionMode mode) {
        Window.Callback delegate = window.getOriginalCallback();
        if (delegate != null) {
            delegate.onActionModeFinished(mode);
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {

        // @TargetApi only quiets lint; this runtime SDK check is what keeps the call off older
        // releases.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            Window.Callback delegate = window.getOriginalCallback();
            if (delegate != null) {
                delegate.onActionModeStarted(mode);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        Window.Callback delegate = window.getOriginalCallback();
        if (delegate != null) {
            delegate.onAttachedToWindow();
        }
    }

    @Override
    public void onContentChanged() {
        Window.Callback delegate = window.getOriginalCallback();
        if (delegate != null) {
            delegate.onContentChanged();
        }
    }

    /**
     * false means the panel menu is not shown, so without an original callback panels stay closed;
     * onPreparePanel and onMenuOpened behave the same way.
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        Window.Callback delegate = window.getOriginalCallback();
        return delegate != null && delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        Window.Callback delegate = window.getOriginalCallback();
        // null asks the window to build its default panel view.
        return delegate == null ? null : delegate.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        Window.Callback delegate = window.getOriginalCallback();
        if (delegate != null) {
            delegate.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Window.Callback delegate = window.getOriginalCallback();
        return delegate != null && delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        Window.Callback delegate = window.getOriginalCallback();
        return delegate != null && delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        Window.Callback delegate = window.getOriginalCallback();
        if (delegate != null) {
            delegate.onPanelClosed(featureId, menu);
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Window.Callback delegate = window.getOriginalCallback();
            if (delegate != null) {
                delegate.onPointerCaptureChanged(hasCapture);
            }
        }

    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        Window.Callback delegate = window.getOriginalCallback();
        return delegate != null && delegate.onPreparePanel(featureId, view, menu);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu,
                                           int deviceId) {

        // The original callback fills the shortcut data only on Android N and later; otherwise
        // data and menu are left as passed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Window.Callback delegate = window.getOriginalCallback();
            if (delegate != null) {
                delegate.onProvideKeyboardShortcuts(data, menu, deviceId);
            }
        }

    }

    @Override
    public boolean onSearchRequested() {
        Window.Callback delegate = window.getOriginalCallback();
        // Without an original callback no search is started.
        return delegate != null && delegate.onSearchRequested();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        Window.Callback delegate = window.getOriginalCallback();
        if (delegate != null) {
            delegate.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Window.Callback delegate = window.getOriginalCallback();

        if (delegate != null) {
            delegate.onWindowFocusChanged(hasFocus);
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int actionModeType) {
        Window.Callback delegate = window.getOriginalCallback();

        // A null action mode lets the system start its standard one, as with the single-argument
        // overload below.
        return delegate == null ? null : delegate.onWindowStartingActionMode(callback, actionModeType);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        Window.Callback delegate = window.getOriginalCallback();
        return delegate != null && delegate.onSearchRequested(searchEvent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {

        Window.Callback delegate = window.getOriginalCallback();
        return delegate == null ? null : delegate.onWindowStartingActionMode(callback);
    }


}
