/*
 * Wraps a tracker event with the time read from its "$time" property, which optLong returns as 0
 * when absent.
 */
package com.melvotra.android;

import org.json.JSONObject;

public class TimedEvent {
    public AnalyticsTracker.ActionMessage event;
    public long timeStamp;

    public TimedEvent(AnalyticsTracker.ActionMessage event) {
        this.event = event;

        JSONObject propes = event.getProperties();
        timeStamp = propes.optLong("$time");
    }

    public AnalyticsTracker.ActionMessage getEvent() {
        return event;
    }

    /**
     * False only when timeStamp is 1 to 199 before appStartTime; with a start of 1000, 900 gives
     * false and 700 true.
     */
    public boolean isDueAt(long appStartTime) {
        return timeStamp >= appStartTime || appStartTime - timeStamp >= 200;
    }

    public void setEnabled(boolean b) {

    }
}
