package com.melvotra.android;

/**
 * Shape of the collector's replies.
 */
public final class ApiSettings {
    /** The config reply carries its fields under "data". */
    public static boolean useDataEnvelope = false;
}
