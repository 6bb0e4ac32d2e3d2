/*
 * Converts between Java maps and org.json objects one level deep. toJson puts each entry, turning
 * collections into arrays and nulls into JSONObject.NULL. toMap reads a JSONObject or JSON text
 * back, turning JSONObject.NULL into null.
 */
package com.melvotra.android.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonUtils {

    /**
     * Map to JSON; collection values become arrays, null values JSON null.
     */
    public static JSONObject toJson(Map<String, ?> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // The try is per entry: a value that put rejects, such as a NaN double, is skipped and
            // the other entries still go in.
            try {
                Object value = entry.getValue();
                if (value instanceof Collection) {
                    value = new JSONArray((Collection<?>) value);
                }
                json.put(String.valueOf(entry.getKey()), value == null ? JSONObject.NULL : value);
            } catch (Exception ignored) {
            }
        }
        return json;
    }

    /**
     * A JSONObject (or its text) to a map of its top-level values; anything else gives an empty map.
     */
    public static Map<String, Object> toMap(Object json) {
        Map<String, Object> map = new HashMap<>();
        // Any parse failure ends the loop and returns what was filled so far, which for bad text
        // is an empty map; nested values stay JSONObject or JSONArray.
        try {
            JSONObject obj = json instanceof JSONObject ? (JSONObject) json
                    : json instanceof String ? new JSONObject((String) json) : null;
            if (obj == null) {
                return map;
            }
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = obj.get(key);
                map.put(key, value == JSONObject.NULL ? null : value);
            }
        } catch (Exception ignored) {
        }
        return map;
    }
}
