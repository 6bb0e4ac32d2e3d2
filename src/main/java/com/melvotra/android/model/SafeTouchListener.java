package com.melvotra.android.model;

import android.view.MotionEvent;
import android.view.View;

/**
 * A Safe Touch Listener that wraps a touch listener to protect it from exceptions
 */
final public class SafeTouchListener implements View.OnTouchListener {
    public View.OnTouchListener delegate;
    public SafeTouchListener(View.OnTouchListener delegate) {
        this.delegate = delegate;
    }
    /**
     * Gesture tracking failures are logged and never stop the delegate. Exceptions from the
     * delegate are swallowed, and the event is then reported as unconsumed (false), as it is when
     * there is no delegate.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        try {
            try {
                GestureTracker.getInstance().feedTouchEvent(event, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (delegate != null) {
                return delegate.onTouch(view, event);
            }
        } catch (Exception e) {
            // exceptions from the wrapped listener are swallowed
        }
        return false;
    }
}
