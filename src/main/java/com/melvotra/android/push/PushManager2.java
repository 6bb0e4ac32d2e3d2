package com.melvotra.android.push;

import android.app.Activity;
import android.content.Intent;

import com.melvotra.android.AppInsight;
import com.melvotra.android.util.ScreenNameUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts opens from a push message: an activity started with the push id extra adds one
 * "$push_click" event; the extra is then removed, so later callbacks do not count it again.
 */
public class PushManager2 {
    public static final String EXTRA_PUSH_ID = "appinsight_push_id";
    public static final String EVENT_PUSH_CLICK = "$push_click";
    public static PushManager2 instance;

    public static synchronized PushManager2 getInstance() {
        if (instance == null) {
            instance = new PushManager2();
        }
        return instance;
    }

    public void handleIntent(Activity activity, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PUSH_ID)) {
            return;
        }
        String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
        intent.removeExtra(EXTRA_PUSH_ID);
        Map<String, Object> props = new HashMap<>();
        props.put("$push_id", pushId == null ? "" : pushId);
        props.put("$screen_name", ScreenNameUtils.getScreenName(activity));
        AppInsight.addEvent(EVENT_PUSH_CLICK, props);
    }
}
