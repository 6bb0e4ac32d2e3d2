package com.melvotra.android.model;

import android.view.MotionEvent;
import android.view.View;

import com.melvotra.android.util.Logger2;

/**
 * Touch listener that records a touch and then forwards it
 * to the window's original touch listener.
 */
public class TapTouchListener implements View.OnTouchListener {

    public final WindowHook window;

    public TapTouchListener(WindowHook window) {
        this.window = window;
    }

    /**
     * Recording runs first and its failures are only logged. The original listener is read on
     * every touch, so a later change to it takes effect.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        try {
            Logger2.logWithTag("tapinfo", "onTouch:" + v.getClass().getName());
            new PopupTouchTask(this, event).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        View.OnTouchListener delegate = window.originalTouchListener;
        if (delegate != null) {
            return delegate.onTouch(v, event);
        }

        // Without an original listener the event is left unconsumed,
        // so it passes on to the app
        return false;
    }
}
