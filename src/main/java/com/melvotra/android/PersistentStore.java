/*
 * Keeps per-token SDK state in four preference files, each given as a Future from the loader.
 * Every accessor blocks on its Future through get, so the first call waits until that file is
 * loaded. instancePrefs holds identity, super properties, waiting people records and the
 * initialized and first-day stamps; timeEventsPrefs maps event names to long values; storedPrefs
 * holds opt-out and reset flags keyed by token; remoteConfigPrefs holds the config JSON. Writes
 * use apply, so later reads in the process see them at once while the disk write happens in the
 * background. AppState.firstDay stays null until onSdkInitialized runs.
 */
package com.melvotra.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvotra.android.util.Logger2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-token state kept in preferences: identity, super properties, timed events, people records
 * waiting for an identity, the reset flag, the first-day stamp and the cached remote config.
 */
public class PersistentStore {
    public static final String KEY_DISTINCT_ID = "events_distinct_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_SUPER_PROPERTIES = "super_properties";
    public static final String KEY_WAITING_PEOPLE = "waiting_array";
    /**
     * Holds a millisecond timestamp, not a boolean: the time onSdkInitialized first ran, or 0 when
     * it never has.
     */
    public static final String KEY_FIRST_DAY = "$is_first_day";
    /**
     * Written by onSdkInitialized; shouldClearStoredData reads it to tell a fresh install from a
     * run whose event database has gone.
     */
    public static final String KEY_INITIALIZED = "sdk_initialized";
    public static final String KEY_REMOTE_CONFIG = "remote_config";

    public final Context context;
    public final Future<SharedPreferences> instancePrefs;
    public final Future<SharedPreferences> timeEventsPrefs;
    public final Future<SharedPreferences> storedPrefs;
    public final Future<SharedPreferences> remoteConfigPrefs;

    public PersistentStore(Context context, Future<SharedPreferences> instancePrefs, Future<SharedPreferences> timeEventsPrefs,
                           Future<SharedPreferences> storedPrefs, Future<SharedPreferences> remoteConfigPrefs) {
        this.context = context;
        this.instancePrefs = instancePrefs;
        this.timeEventsPrefs = timeEventsPrefs;
        this.storedPrefs = storedPrefs;
        this.remoteConfigPrefs = remoteConfigPrefs;
    }

    /**
     * Blocks the calling thread until loading completes; an interrupt or a load failure is
     * rethrown unchecked, so callers never get null from here.
     */
    public static SharedPreferences get(Future<SharedPreferences> prefs) {
        try {
            return prefs.get();
        } catch (Exception e) {
            throw new IllegalStateException("preferences not loaded", e);
        }
    }

    public SharedPreferences prefs() {
        return get(instancePrefs);
    }

    /**
     * Returns the waiting people records and removes them from the preferences, or null when
     * there are none.
     */
    public static JSONArray readWaitingPeopleRecords(SharedPreferences preferences) {
        String stored = preferences.getString(KEY_WAITING_PEOPLE, null);
        if (stored == null) {
            return null;
        }
        // The key is removed before parsing, so malformed content is dropped as well and never
        // offered again.
        preferences.edit().remove(KEY_WAITING_PEOPLE).apply();
        try {
            return new JSONArray(stored);
        } catch (JSONException e) {
            Logger2.warn("waiting people records are malformed", e);
            return null;
        }
    }

    /**
     * Synchronized because this is a read-modify-write: two appends running at once could both
     * read the same array, and one record would be lost.
     */
    public synchronized void storeWaitingPeopleRecord(JSONObject record) {
        SharedPreferences prefs = prefs();
        JSONArray waiting;
        try {
            // A missing key parses as an empty array; corrupt content is replaced by a new array
            // that holds only this record.
            waiting = new JSONArray(prefs.getString(KEY_WAITING_PEOPLE, "[]"));
        } catch (JSONException e) {
            waiting = new JSONArray();
        }
        waiting.put(record);
        prefs.edit().putString(KEY_WAITING_PEOPLE, waiting.toString()).apply();
    }

    /**
     * The device's anonymous id, made once and kept until the preferences are cleared.
     */
    public synchronized String getDistinctId() {
        // Synchronized so two first callers cannot each mint a different UUID; apply makes the new
        // id visible to the next call at once.
        SharedPreferences prefs = prefs();
        String id = prefs.getString(KEY_DISTINCT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DISTINCT_ID, id).apply();
        }
        return id;
    }

    public String getUserId() {
        return prefs().getString(KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        prefs().edit().putString(KEY_USER_ID, userId).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Copies the stored super properties into the record.
     */
    public void addSuperProperties(JSONObject target) {
        try {
            // target.put overwrites, so a super property replaces any property of the same name
            // already in the record.
            JSONObject superProps = new JSONObject(prefs().getString(KEY_SUPER_PROPERTIES, "{}"));
            Iterator<String> keys = superProps.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                target.put(key, superProps.get(key));
            }
        } catch (JSONException e) {
            Logger2.warn("super properties are malformed", e);
        }
    }

    public boolean isTrackingDisabled(String token) {
        // One flag per token, e.g. "opt_out_" followed by the token; absent means tracking is on.
        return get(storedPrefs).getBoolean("opt_out_" + token, false);
    }

    public void setResetFlag(boolean reset, String token) {
        get(storedPrefs).edit().putBoolean("reset_" + token, reset).apply();
    }

    public boolean getResetFlag() {
        // Looks at every reset_ key in the file, so a true flag for any token makes this return
        // true.
        for (Map.Entry<String, ?> entry : get(storedPrefs).getAll().entrySet()) {
            if (entry.getKey().startsWith("reset_") && Boolean.TRUE.equals(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stored data is wiped after a reset, and when the event database is gone although the SDK
     * ran before (the app's data was partly cleared).
     */
    public boolean shouldClearStoredData(boolean databaseExists) {
        // Example: database missing and sdk_initialized true gives true (data partly cleared);
        // database missing on a fresh install gives false, because sdk_initialized is not yet set.
        return getResetFlag() || (!databaseExists && prefs().getBoolean(KEY_INITIALIZED, false));
    }

    public void clearStoredData() {
        clearPreferences();
        clearTimeEvents();
        // Instance prefs and time events are cleared whole (this also drops sdk_initialized and
        // the first-day stamp); in storedPrefs only the reset_ keys go, so opt-out flags survive.
        SharedPreferences.Editor editor = get(storedPrefs).edit();
        for (String key : get(storedPrefs).getAll().keySet()) {
            if (key.startsWith("reset_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public void clearPreferences() {
        prefs().edit().clear().apply();
    }

    /**
     * Marks the SDK as started and decides the first-day flag from the stored first-day stamp.
     */
    public void onSdkInitialized() {
        SharedPreferences prefs = prefs();
        long firstDay = prefs.getLong(KEY_FIRST_DAY, 0L);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_INITIALIZED, true);
        // 0 marks a first run, so the stamp becomes now and the flag comes out true.
        if (firstDay == 0L) {
            firstDay = now;
            editor.putLong(KEY_FIRST_DAY, now);
        }
        editor.apply();
        // Example: stamp on one day at 23:30 and now at 00:10 the next day gives false, even
        // though only 40 minutes have passed.
        AppState.firstDay = isSameDay(firstDay, now);
    }

    /**
     * Compares calendar days in the device's default time zone; the year check keeps the same
     * DAY_OF_YEAR in different years from matching.
     */
    public static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public Map<String, Long> getTimeEvents() {
        Map<String, Long> events = new HashMap<>();
        for (Map.Entry<String, ?> entry : get(timeEventsPrefs).getAll().entrySet()) {
            // Entries stored with any other type are skipped, so they never reach callers.
            if (entry.getValue() instanceof Long) {
                events.put(entry.getKey(), (Long) entry.getValue());
            }
        }
        return events;
    }

    public void removeTimeEvent(String eventName) {
        get(timeEventsPrefs).edit().remove(eventName).apply();
    }

    public void clearTimeEvents() {
        get(timeEventsPrefs).edit().clear().apply();
    }

    public void saveRemoteConfig(RemoteConfig config) {
        get(remoteConfigPrefs).edit().putString(KEY_REMOTE_CONFIG, config.toJSON().toString()).apply();
    }

    /**
     * The config saved by the last successful fetch, or null.
     */
    public RemoteConfig loadRemoteConfig() throws JSONException {
        String stored = get(remoteConfigPrefs).getString(KEY_REMOTE_CONFIG, null);
        // Malformed stored JSON throws JSONException to the caller instead of giving null.
        return stored == null ? null : RemoteConfig.fromJSON(new JSONObject(stored));
    }
}
