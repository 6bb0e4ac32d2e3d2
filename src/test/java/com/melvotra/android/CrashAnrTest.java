/*
 * Checks the crash and ANR paths of the SDK. On start CrashHandler replaces the default
 * uncaught-exception handler; a crash then records $ae_crashed, ends the session and passes the
 * exception on to the handler it replaced, even on an interrupted thread. The ANR watchdog reports
 * $ae_anr with its timeout as the block duration. Tests install their own earlier handler, which
 * the base class restores afterwards.
 */
package com.melvotra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

/** Crash and ANR: the crash handler reports and chains to the earlier handler; the watchdog reports a blocked main thread. */
public class CrashAnrTest extends AnalyticsTestBase {

    @Test
    public void aCrashIsReportedThenHandedToTheEarlierHandler() throws Exception {
        AtomicReference<Throwable> earlier = new AtomicReference<>();
        // A recording handler set before start becomes the earlier handler CrashHandler chains to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> earlier.set(e));
        AppInsightCore core = start(builder());
        assertSame(CrashHandler.instance, Thread.getDefaultUncaughtExceptionHandler());

        RuntimeException crash = new RuntimeException("wrapper", new IllegalStateException("boom"));
        CrashHandler.instance.uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, earlier.get());
        assertTrue(core.getSessionManager().isSessionEnded());
        waitFor(() -> recorded("$ae_crashed").size() == 1);
        JSONObject props = new JSONObject(recorded("$ae_crashed").get(0)).getJSONObject("properties");
        // The reason comes from the root cause, not the wrapper exception.
        assertEquals("java.lang.IllegalStateException: boom", props.getString("crashed_reason"));
        assertTrue(props.getString("call_stack").startsWith("Caused by: java.lang.IllegalStateException: boom"));
    }

    @Test
    public void aBlockedMainThreadIsReportedAsAnAnr() throws Exception {
        AppInsightConfiguration.Builder builder = builder();
        builder.autoTracking = true;
        AppInsightCore core = start(builder);
        assertNotNull(core.anrTracer);
        core.anrTracer.stop();
        // The watchdog is stopped, given a 200 ms timeout and restarted, so the report comes
        // quickly and the new timeout is in force.
        core.anrTracer.timeoutMs = 200;
        core.anrTracer.start();

        // The paused main looper does not run the watchdog's tick: the main thread counts as blocked.
        long end = System.currentTimeMillis() + 10000;
        // Polled by hand rather than with waitFor, because waitFor idles the main looper, which
        // would run the tick and unblock the main thread.
        while (recorded("$ae_anr").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        JSONObject props = new JSONObject(recorded("$ae_anr").get(0)).getJSONObject("properties");
        // The reported block duration equals the 200 ms timeout.
        assertEquals(200, props.getLong("ae_block_duration"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCrashOnAnInterruptedThreadIsStillHandedToTheEarlierHandler() throws Exception {
        AtomicReference<Throwable> earlier = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> earlier.set(e));
        CrashHandler handler = new CrashHandler();

        RuntimeException crash = new RuntimeException("boom");
        // The interrupt flag is set before the call so the handler runs on an interrupted thread;
        // Thread.interrupted in finally clears it for later tests.
        Thread.currentThread().interrupt();
        try {
            handler.uncaughtException(Thread.currentThread(), crash);
        } finally {
            Thread.interrupted();
        }

        assertSame(crash, earlier.get());
    }
}
