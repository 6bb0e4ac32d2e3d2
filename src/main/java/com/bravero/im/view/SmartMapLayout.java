package com.bravero.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Stops the first plain ScrollView above it from taking touches while a finger is down on this
 * layout, so maps and similar content can be dragged.
 */
public class SmartMapLayout extends FrameLayout {
    public SmartMapLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    private void passMeTouchEvent(boolean disallowIntercept) {
        ViewParent parent = this;

        while (true) {
            parent = parent.getParent();
            if (parent == null) {
                break;
            }

            if (parent.getClass() == ScrollView.class) {
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
                break;
            }
        }

    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The ScrollView is only freed again when the gesture ends.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.passMeTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            this.passMeTouchEvent(false);
        }

        return super.onInterceptTouchEvent(ev);
    }
}
