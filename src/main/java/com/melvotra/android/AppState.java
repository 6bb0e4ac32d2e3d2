package com.melvotra.android;

/**
 * Process-wide state read when records are built.
 */
public final class AppState {
    /** Whether this is the user's first day; null until the store has decided. */
    public static volatile Boolean firstDay;
}
