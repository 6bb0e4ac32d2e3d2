package com.melvotra.android.util;

public final class ConnectionStage {

    /**
     * Stage labels match ignoring case and outer blanks.
     */
    public static boolean matches(String stage, String label) {
        return stage != null && label != null && stage.trim().equalsIgnoreCase(label.trim());
    }
}
