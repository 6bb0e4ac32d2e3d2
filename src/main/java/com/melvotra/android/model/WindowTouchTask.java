/*
 * Task that, when run, passes a touch event captured by a TrackingWindowCallback to recordTouch on
 * that callback's window, and always reports success.
 */
package com.melvotra.android.model;

import android.view.MotionEvent;

public class WindowTouchTask implements Task {
    public final TrackingWindowCallback hook;
    public final MotionEvent event;

    public WindowTouchTask(TrackingWindowCallback hook, MotionEvent event) {
        this.hook = hook;
        this.event = event;
    }

    @Override
    public boolean execute() {
        hook.window.recordTouch(event);

        return true;
    }
}
