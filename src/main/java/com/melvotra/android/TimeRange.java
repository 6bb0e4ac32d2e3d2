/*
 * Plain holder of a start time and an end time, both longs with getters.
 */
package com.melvotra.android;

public class TimeRange {
    public long startTime;
    public long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
