/*
 * Exercises custom events, the event queue, sessions and screen views through the public
 * AppInsight calls and a Robolectric activity. Results are read with recorded from the base class,
 * so each wait counts a record whether it is still in a table or already uploaded. The session
 * test moves looper time forward with idleFor, because the capture loop and the background session
 * end are driven by main-looper timing.
 */
package com.melvotra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Custom events, sessions, lifecycle and screen views. */
public class EventsSessionsTest extends AnalyticsTestBase {

    @Test
    public void addEventValidatesAndStoresTheEventInTheEventsTable() throws Exception {
        start(builder());
        Map<String, Object> props = new HashMap<>();
        props.put("amount", 12);
        // A 600-character string, made by replacing the NUL chars of a new array, to check the cut
        // to 500.
        props.put("note", new String(new char[600]).replace('\0', 'x'));
        // A value of no supported type; it is expected to be stored as text beginning "class is
        // java.lang.Object".
        props.put("raw", new Object());
        AppInsight.addEvent("order_paid", props);
        // An invalid name is expected to be dropped, never stored.
        AppInsight.addEvent("bad name!", new HashMap<>());

        waitFor(() -> recorded("\"order_paid\"").size() == 1);
        JSONObject stored = new JSONObject(recorded("\"order_paid\"").get(0)).getJSONObject("properties");
        assertEquals(12, stored.getInt("amount"));
        assertEquals(500, stored.getString("note").length());
        assertTrue(stored.getString("raw").startsWith("class is java.lang.Object"));
        assertEquals(TOKEN, stored.getString("$token"));
        assertTrue(recorded("bad name!").isEmpty());
    }

    @Test
    public void eventsQueuedWhileStoppedAreReplayedOnce() throws Exception {
        AppInsightCore core = start(builder());
        // With running false, addEvent is expected to hold the event in the static
        // EventQueue.events instead of storing it.
        core.running = false;
        Map<String, Object> props = new HashMap<>();
        props.put("k", "v");
        AppInsight.addEvent("late_event", props);
        assertEquals(1, EventQueue.events.size());

        // Flushed twice: the second call must find the queue empty and replay nothing, so the
        // event is stored once.
        EventQueue.flushEvents();
        EventQueue.flushEvents();

        assertTrue(EventQueue.events.isEmpty());
        waitFor(() -> recorded("late_event").size() == 1);
        // The pause gives a duplicate time to appear before the count is checked again.
        Thread.sleep(300);
        assertEquals(1, recorded("late_event").size());
    }

    @Test
    public void aSessionEndsInBackgroundAndANewOneStartsOnReturn() throws Exception {
        AppInsightCore core = start(builder());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        String screen = Activity.class.getName();
        // The capture loop refreshes the windows every second and reports the screen shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> recorded("\"screen\"").size() == 1);
        assertEquals(screen, new JSONObject(recorded("\"screen\"").get(0)).getJSONObject("properties").getString("$screen_name"));
        String firstSession = core.getSessionManager().getSessionId();

        controller.pause().stop();
        // 3.1 s of looper time in the background, after which the test expects the session to have
        // ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        waitFor(() -> recorded("$ae_session").size() == 1);
        JSONObject exit = new JSONObject(recorded("$app_page_exit").get(0)).getJSONObject("properties");
        assertTrue(exit.has("$screen_duration"));
        JSONObject session = new JSONObject(recorded("$ae_session").get(0));
        assertEquals(firstSession, session.getJSONObject("$mp_metadata").getString("$session_id"));
        assertFalse(core.running);
        assertTrue(core.getSessionManager().isSessionEnded());

        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(core.running);
        assertNotEquals(firstSession, core.getSessionManager().getSessionId());
        // Two app-open records: one for the first session and one for the return.
        waitFor(() -> recorded("$ae_app_open").size() == 2);
    }
}
