/*
 * Task that, when run, hands a touch event from a popup's touch interceptor to recordTouch on the
 * listener's window, and always reports success.
 */
package com.melvotra.android.model;

import android.view.MotionEvent;

public class PopupTouchTask implements Task {
    public final TapTouchListener hook;
    public final MotionEvent event;

    public PopupTouchTask(TapTouchListener hook, MotionEvent event) {
        this.hook = hook;
        this.event = event;
    }

    @Override
    public boolean execute() {
        hook.window.recordTouch(event);

        return true;
    }
}
