/*
 * Polls a condition and drains the paused Robolectric main looper between checks, so tests can
 * wait for callbacks posted there. It fails the test once about ten seconds have passed.
 */
package com.bravero.framework;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper until a condition holds (results of the framework arrive there). */
public final class MainLooperWait {
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Runs the messages already queued on the main looper, so results posted there can
            // change the condition before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting on the main looper");
            }
            try {
                // A short pause lets background threads make progress between polls.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
