package com.melvotra.android.apm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app launch for the APM report: how long the first screen took and whether the process was
 * started for it (cold) or came back from background (hot).
 */
public class LaunchInfo {
    /** The cold launch of this process, reported once when the app first goes to background. */
    public static LaunchInfo coldLaunch;

    public final long costTime;
    public final boolean cold;

    public LaunchInfo(long costTime, boolean cold) {
        this.costTime = costTime;
        this.cold = cold;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("$launch_type", cold ? "cold" : "hot");
            json.put("$launch_time", costTime);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
