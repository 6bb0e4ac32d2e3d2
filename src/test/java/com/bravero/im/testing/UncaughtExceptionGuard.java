package com.bravero.im.testing;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives the test JVM a default uncaught-exception handler before any test runs. The app's crash handlers chain
 * to the handler they find, and the analytics one ends the process with System.exit when it finds none, which
 * would take the whole test run down with it.
 */
public class UncaughtExceptionGuard extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }
}
