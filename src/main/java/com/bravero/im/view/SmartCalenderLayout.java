/*
 * Calendar layout that stops the nearest enclosing plain ScrollView from taking over a gesture
 * that starts inside it, so vertical drags reach the calendar. Whether the calendar itself
 * intercepts is still left to the superclass.
 */
package com.bravero.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.bravero.im.view.calendar.CalendarLayout;

public class SmartCalenderLayout extends CalendarLayout {
    public SmartCalenderLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Walks up the parent chain and sets the flag only on the first parent whose class is exactly
     * ScrollView. Subclasses of ScrollView are passed over, and if no such parent exists nothing
     * is changed.
     */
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
        // The ScrollView is blocked from stealing the gesture while a finger is down, and released
        // when the gesture ends.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.passMeTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            this.passMeTouchEvent(false);
        }

        // The flags set above only affect the ScrollView; this layout's own interception result is
        // unchanged.
        return super.onInterceptTouchEvent(ev);
    }
}
