/*
 * Constructing it creates a single-thread scheduled executor; it keeps no fields.
 */
package com.melvotra.android.recording;

import java.util.concurrent.Executors;

public class SchedulerHolder {
    public SchedulerHolder() {
        Executors.newSingleThreadScheduledExecutor();
    }
}
