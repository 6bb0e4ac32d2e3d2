/*
 * Each named log method forwards to print with one priority: the debug-style names map to DEBUG,
 * info and notice to INFO, the warn names to WARN, and the error and exception names to ERROR.
 * print drops messages below WARN while logLevel is 0 or less. Otherwise it builds one line from
 * an optional tag, a formatted or space-joined message and a trailing Throwable's stack trace, and
 * writes it under TAG.
 */
package com.melvotra.android.util;

import android.util.Log;

/**
 * Log output of the SDK under one tag. Every method takes its parts loosely, as the callers pass
 * them: an optional tag, the message (a format string when more values follow it and it holds a
 * '%'), and a Throwable whose stack trace is logged with it.
 */
public final class Logger2 {

    public static final String TAG = "AppInsight";

    /**
     * 0 keeps only warnings and errors; any higher level (the debug switch sets 29) logs all.
     */
    public static volatile int logLevel = 0;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void debug(Object... parts) { print(Log.DEBUG, parts); }
    public static void d(Object... parts) { print(Log.DEBUG, parts); }
    public static void debugf(Object... parts) { print(Log.DEBUG, parts); }
    public static void debugWithArgs(Object... parts) { print(Log.DEBUG, parts); }
    public static void debugThrowable(Object... parts) { print(Log.DEBUG, parts); }
    public static void debugException(Object... parts) { print(Log.DEBUG, parts); }
    public static void logDebug(Object... parts) { print(Log.DEBUG, parts); }
    public static void log(Object... parts) { print(Log.DEBUG, parts); }
    public static void logTagged(Object... parts) { print(Log.DEBUG, parts); }
    public static void logWithTag(Object... parts) { print(Log.DEBUG, parts); }
    public static void info(Object... parts) { print(Log.INFO, parts); }
    public static void i(Object... parts) { print(Log.INFO, parts); }
    public static void logInfo(Object... parts) { print(Log.INFO, parts); }
    public static void notice(Object... parts) { print(Log.INFO, parts); }
    public static void warn(Object... parts) { print(Log.WARN, parts); }
    public static void w(Object... parts) { print(Log.WARN, parts); }
    public static void warnWithTag(Object... parts) { print(Log.WARN, parts); }
    public static void logWarn(Object... parts) { print(Log.WARN, parts); }
    public static void logWarning(Object... parts) { print(Log.WARN, parts); }
    public static void error(Object... parts) { print(Log.ERROR, parts); }
    public static void e(Object... parts) { print(Log.ERROR, parts); }
    public static void errorWithTag(Object... parts) { print(Log.ERROR, parts); }
    public static void logError(Object... parts) { print(Log.ERROR, parts); }
    public static void exception(Object... parts) { print(Log.ERROR, parts); }

    static void print(int priority, Object... parts) {
        // Only DEBUG and INFO can be dropped; WARN and ERROR always print, and a negative level
        // acts like 0.
        if (priority < Log.WARN && logLevel <= 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        Throwable thrown = null;
        int first = 0;
        // For example, error("Upload", "failed", e) prints "[Upload] failed" followed by the trace
        // of e.
        if (parts.length > 1 && parts[0] instanceof String && parts[1] instanceof String) {
            // A leading short word followed by the message is the caller's tag.
            text.append('[').append(parts[0]).append("] ");
            first = 1;
        }
        // The format path needs a message containing '%' followed by at least one value that is
        // not a Throwable, so ("took %d ms", 12) gives "took 12 ms". In this path a Throwable
        // among the later values goes to format as an argument and is not logged as a trace.
        if (parts.length > first + 1 && parts[first] instanceof String && ((String) parts[first]).contains("%")
                && !(parts[first + 1] instanceof Throwable)) {
            Object[] args = new Object[parts.length - first - 1];
            System.arraycopy(parts, first + 1, args, 0, args.length);
            try {
                text.append(String.format((String) parts[first], args));
            } catch (RuntimeException badFormat) {
                text.append(parts[first]);
            }
        } else {
            for (int k = first; k < parts.length; k++) {
                Object part = parts[k];
                if (part instanceof Throwable) {
                    thrown = (Throwable) part;
                } else if (part instanceof Object[]) {
                    for (Object inner : (Object[]) part) {
                        if (inner instanceof Throwable) {
                            thrown = (Throwable) inner;
                        } else {
                            text.append(' ').append(inner);
                        }
                    }
                } else {
                    // Parts are joined with single spaces; no space is added before the first
                    // part, since the tag already ends with one.
                    if (k > first) {
                        text.append(' ');
                    }
                    text.append(part);
                }
            }
        }
        String message = text.toString();
        if (thrown != null) {
            // Only the last Throwable seen is kept, and its stack trace follows the message on new
            // lines.
            message = message + '\n' + Log.getStackTraceString(thrown);
        }
        Log.println(priority, TAG, message);
    }
}
