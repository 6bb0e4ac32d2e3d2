/*
 * Turns touch events into recorded tap, swipe and long-press actions using Android's
 * GestureDetector. feedTouchEvent stores the touched view and passes each event to one lazily
 * built detector, which calls back into the listener methods here. Single taps, flings and long
 * presses zero the shared two-slot recentEvents buffer, write their points into it and hand an
 * action to the InteractionRecorder singleton. The buffer, its index and the scrolling flag are
 * static, so every touch source shares them.
 */
package com.melvotra.android.model;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.Logger2;

import java.lang.ref.WeakReference;

/**
 *
 * Gesture detector that hooks into gestures like tap, scroll, swipe
 * to keep track of touch events and to choose which events to record.
 */
public class GestureTracker implements  GestureDetector.OnGestureListener {

    public static final String TAG = "gesture";

    public static  GestureTracker instance;

    public static synchronized GestureTracker getInstance() {
        synchronized (GestureTracker.class) {
            if (instance == null) {
                instance = new GestureTracker();
            }
            return instance;
        }
    }

    public static int eventIndex = 0;
    /**
     * Set when the detector reports a scroll and cleared by a fling or a single tap; a long press
     * leaves it as it is.
     */
    public static boolean scrolling = false;

    /**
     * Each gesture first zeroes the points already stored here, in place, so anyone still holding
     * an older TouchPoint sees zeros.
     */
    public static TouchPoint[] recentEvents = new TouchPoint[2];
    /**
     * Weak, so the tracker never keeps a view alive by itself; set in feedTouchEvent and read by
     * onSingleTapUp.
     */
    public WeakReference<View> touchedView;
    public GestureDetector detector;

    public static class TouchPoint {
        public float rawX = 0;
        public float rawY = 0;
        public long timeMillis = 0;

        public void reset(){
            rawX = 0;
            rawY = 0;
            timeMillis = 0;
        }

        @Override
        public String toString() {
            return "x:" + rawX + ", y:" + rawY + ", time:" + timeMillis;
        }
    }
    /**
     * Only taps are acted on; other types record nothing. A tap over a found view goes to
     * onViewClick, otherwise it becomes a bare tap action, and any throwable is logged rather than
     * passed back into touch handling.
     */
    public void dispatchGesture(GestureType type, MotionEvent event, View v, long timeMillis) {
        if (event.hashCode() == -1) {
            return;
        }

        if (type == GestureType.ENUM_GESTURE_TAP) {
            try {
                if (v != null) {
                    InteractionRecorder.getInstance().onViewClick(v, event, timeMillis);
                } else {
                    InteractionRecorder.getInstance().recordAction(ActionType.ACTION_TAP, event, null, timeMillis);
                }
            } catch (Throwable e) {
                Logger2.log("Error adding tap action:" + e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        Logger2.logWithTag(TAG, "on down event: x:"+motionEvent.getRawX()+", y:"+motionEvent.getRawY());
        // The return values of these callbacks only shape detector.onTouchEvent's result, which
        // feedTouchEvent discards.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        Logger2.logWithTag(TAG, "onFling event:"+System.currentTimeMillis());
        long timeMillis = System.currentTimeMillis();

        scrolling = false;
        for (TouchPoint touchPoint : recentEvents) {
            if (touchPoint != null) {
                touchPoint.reset();
            }
        }
        // A fling stores its start and end points in two consecutive slots, so together they fill
        // the whole buffer.
        TouchPoint touchPoint = new TouchPoint();
        touchPoint.rawX = motionEvent.getRawX();
        touchPoint.rawY = motionEvent.getRawY();
        touchPoint.timeMillis = System.currentTimeMillis();
        recentEvents[nextIndex()] = touchPoint;

        TouchPoint touchPoint1 = new TouchPoint();
        touchPoint1.rawX = motionEvent1.getRawX();
        touchPoint1.rawY = motionEvent1.getRawY();
        touchPoint1.timeMillis = System.currentTimeMillis();
        recentEvents[nextIndex()] = touchPoint1;

        // Direction uses view-relative coordinates while the stored points are raw screen
        // coordinates. The larger axis wins and a tie counts as vertical: start (100,200) to end
        // (40,220) gives xDiff -60 and yDiff 20, so the fling is a left swipe. A positive yDiff
        // means down because screen y grows downward.
        float yDiff = motionEvent1.getY() - motionEvent.getY();
        float xDiff = motionEvent1.getX() - motionEvent.getX();

        if (Math.abs(xDiff) > Math.abs(yDiff)) { // Left or right
            if (xDiff > 0 ) {
                InteractionRecorder.getInstance().recordAction(ActionType.ACTION_SWIPERIGHT, motionEvent, motionEvent1,timeMillis);
            } else {
                InteractionRecorder.getInstance().recordAction(ActionType.ACTION_SWIPELEFT, motionEvent, motionEvent1,timeMillis);
            }

        } else { // Up or down
            if (yDiff > 0 ) {
                InteractionRecorder.getInstance().recordAction(ActionType.ACTION_SWIPEDOWN, motionEvent, motionEvent1,timeMillis);
            } else {
                InteractionRecorder.getInstance().recordAction(ActionType.ACTION_SWIPEUP, motionEvent, motionEvent1,timeMillis);
            }
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        Logger2.logWithTag(TAG, "onLongPress event:"+System.currentTimeMillis());
        for (TouchPoint touchPoint : recentEvents) {
            if (touchPoint != null) {
                touchPoint.reset();
            }
        }
        TouchPoint touchPoint = new TouchPoint();
        touchPoint.rawX = motionEvent.getRawX();
        touchPoint.rawY = motionEvent.getRawY();
        touchPoint.timeMillis = System.currentTimeMillis();
        recentEvents[nextIndex()] = touchPoint;
        InteractionRecorder.getInstance().recordAction(ActionType.ACTION_LONGPRESS, motionEvent,null,System.currentTimeMillis());
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        Logger2.logWithTag(TAG, "onScroll event:"+System.currentTimeMillis());
        scrolling = true;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        // This is called when the user lifts a finger after a single tap.
        scrolling = false;
        long timeMillis = System.currentTimeMillis();

        for (TouchPoint touchPoint : recentEvents) {
            if (touchPoint != null) {
                touchPoint.reset();
            }
        }
        TouchPoint tp = new TouchPoint();
        tp.rawX = motionEvent.getRawX();
        tp.rawY = motionEvent.getRawY();
        tp.timeMillis = System.currentTimeMillis();
        recentEvents[nextIndex()] = tp;

        // Find the view under the tap point inside the touched view
        View v = ViewUtils.findViewAt(touchedView.get(), motionEvent.getRawX(), motionEvent.getRawY());
        // The lookup above relies on feedTouchEvent having set touchedView for this gesture;
        // clearing it here means the next tap needs a fresh feedTouchEvent call first.
        touchedView = null;

        dispatchGesture(GestureType.ENUM_GESTURE_TAP, motionEvent, v, timeMillis);
        return false;
    }
    public void feedTouchEvent(MotionEvent motionEvent, View view) {
        touchedView = new WeakReference<View>(view);
        // Built on the first call with the application context. GestureDetector's constructor
        // needs a Looper on the calling thread, so that first call must come from a looper thread
        // such as the UI thread. touchedView is set before onTouchEvent because taps are resolved
        // inside that call.
        if (detector == null) {
            detector = new GestureDetector(ApplicationHolder.getContext(), this);
        }
        detector.onTouchEvent(motionEvent);
    }

    /**
     * Yields 0 or 1 from a counter that only grows, so slots alternate. Once eventIndex overflows
     * past Integer.MAX_VALUE it turns negative, and an odd negative value gives -1 % 2 = -1, which
     * Math.abs maps to 1, keeping the index inside the array.
     */
    public final int nextIndex() {
        int index = eventIndex++ % 2;
        if (index < 0) {
            return Math.abs(index);
        }
        return index;
    }

}
