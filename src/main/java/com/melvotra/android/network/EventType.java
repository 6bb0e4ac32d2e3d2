/*
 * Names event stages by lowercase label, which toString returns; fromLabel returns the first
 * constant whose label ConnectionStage.matches accepts, or null when none does.
 */
package com.melvotra.android.network;

import com.melvotra.android.util.ConnectionStage;

public enum EventType {
    Before("before"),
    Complete("complete"),
    Redirect("redirect"),
    Errors("errors");

    public String label;
    EventType(String v){
        label = v;
    }

    public static EventType fromLabel(String label) {
        for (EventType t : EventType.values()) {
            if (ConnectionStage.matches(t.toString(), label)) {
                return t;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return label;
    }
}
