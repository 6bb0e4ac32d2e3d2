/*
 * Checks gesture recognition in TrackingWindowCallback by feeding synthetic MotionEvent and
 * KeyEvent streams to the callback that replaces the activity window's own, then polling the
 * stored action rows. trackedWindow starts the core, sets up an activity, and idles the looper
 * 1100 ms so the wrapper is in place. touch builds a down, optional move and up sequence, and
 * actions filters rows by the ordinal of an ActionType in the widget_type field.
 */
package com.melvotra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.melvotra.android.model.ActionType;
import com.melvotra.android.model.TrackingWindowCallback;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Touches: the window callback is wrapped and taps, rage taps, swipes, long presses and back are recorded as actions. */
public class TouchTrackingTest extends AnalyticsTestBase {

    Window.Callback trackedWindow() throws Exception {
        start(builder());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The wrapper is only asserted after the main looper has moved on 1100 ms, so it is not
        // expected to be installed right after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Window.Callback callback = activity.getWindow().getCallback();
        assertTrue(callback instanceof TrackingWindowCallback);
        return callback;
    }

    static void touch(Window.Callback callback, long down, float x1, float y1, long up, float x2, float y2) {
        callback.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // A move at the midpoint in both place and time is sent only when the end point differs,
        // so a tap stays a plain down and up; for (100,400) to (100,60) over 80 ms the move lands
        // at (100,230), 40 ms in.
        if (x1 != x2 || y1 != y2) {
            callback.dispatchTouchEvent(MotionEvent.obtain(down, (down + up) / 2, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        }
        callback.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    List<String> actions(ActionType type) throws Exception {
        // The comma after the ordinal keeps ordinal 1 from also matching 10; matching depends on
        // the enum's declaration order.
        return recorded("\"widget_type\":" + type.ordinal() + ",");
    }

    @Test
    public void threeQuickTapsEndInARageTapAndBackIsRecorded() throws Exception {
        Window.Callback callback = trackedWindow();
        // Three taps at the same point, 200 ms apart and each held 50 ms: only the third should
        // carry isRageTap 1, and the first has no isRageTap key at all.
        touch(callback, 1000, 40, 60, 1050, 40, 60);
        touch(callback, 1200, 40, 60, 1250, 40, 60);
        touch(callback, 1400, 40, 60, 1450, 40, 60);
        callback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        callback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        waitFor(() -> actions(ActionType.ACTION_TAP).size() == 3 && actions(ActionType.ACTION_NAVIGATION_BACK).size() == 1);
        List<String> taps = actions(ActionType.ACTION_TAP);
        assertTrue(taps.get(2).contains("\"isRageTap\":1"));
        assertTrue(!taps.get(0).contains("isRageTap"));
    }

    @Test
    public void aFlingUpIsASwipeAndAHeldTouchALongPress() throws Exception {
        Window.Callback callback = trackedWindow();
        long now = SystemClock.uptimeMillis();
        // Uses real uptime, unlike the first test; y falls from 400 to 60 in 80 ms, read back as a
        // swipe-up whose duration is up minus down, 80.
        touch(callback, now, 100, 400, now + 80, 100, 60);
        long down = now + 200;
        // This down never gets an up, and idling 800 ms lets the held touch be reported as a long
        // press.
        callback.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 80, 80, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        waitFor(() -> actions(ActionType.ACTION_SWIPEUP).size() == 1 && actions(ActionType.ACTION_LONGPRESS).size() == 1);
        JSONObject swipe = new JSONObject(actions(ActionType.ACTION_SWIPEUP).get(0)).getJSONObject("properties");
        assertEquals(80, swipe.getLong("duration"));
    }
}
