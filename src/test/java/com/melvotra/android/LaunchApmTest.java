/*
 * Starts the SDK with autoTracking on, then sends an activity to the background for 3.1 s of
 * looper time and brings it back. When the remote config's apmEnable is true this must yield
 * exactly one cold and one hot launch record; when it is false it must yield none.
 */
package com.melvotra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launch APM: the cold launch is reported on the first background and each return is a hot launch, when remote apmEnable is on. */
public class LaunchApmTest extends AnalyticsTestBase {

    /**
     * Same background pause as the session test, so the session ends and the return counts as a
     * new launch.
     */
    void launchAndReturn() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    AppInsightConfiguration.Builder apmBuilder() {
        AppInsightConfiguration.Builder builder = builder();
        builder.autoTracking = true;
        return builder;
    }

    @Test
    public void coldAndHotLaunchesAreReported() throws Exception {
        start(apmBuilder());
        launchAndReturn();

        waitFor(() -> recorded("\"apm\":\"launch\"").size() == 2);
        JSONObject cold = new JSONObject(recorded("\"$launch_type\":\"cold\"").get(0));
        assertEquals("launch", cold.getString("apm"));
        assertTrue(cold.getJSONObject("properties").has("$launch_time"));
        assertEquals(1, recorded("\"$launch_type\":\"hot\"").size());
    }

    @Test
    public void launchesAreNotReportedWhileRemoteApmIsOff() throws Exception {
        configReply = CONFIG.replace("\"apmEnable\":true", "\"apmEnable\":false");
        start(apmBuilder());
        launchAndReturn();

        // With APM off there is no launch record to wait for, so the test waits for the session
        // record and pauses before checking that none appeared.
        waitFor(() -> recorded("$ae_session").size() == 1);
        Thread.sleep(300);
        assertTrue(recorded("\"apm\":\"launch\"").isEmpty());
    }
}
