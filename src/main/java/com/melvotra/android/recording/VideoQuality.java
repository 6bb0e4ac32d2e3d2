/*
 * Three quality levels; ordinals run 0 (LOW) to 2 (HIGH).
 */
package com.melvotra.android.recording;

public enum VideoQuality {
    VIDEO_QUALITY_LOW,
    VIDEO_QUALITY_MEDIUM,
    VIDEO_QUALITY_HIGH;

    private VideoQuality() {
    }
}
