/*
 * Plain record of one network event, with a JSON reader that fills in whichever fields are
 * present. Headers arrive in two forms: request headers as a map converted by JsonUtils, and
 * response headers as raw CRLF-separated text. getParsedResponseHeaders splits that text into a
 * map on its first call and caches the result.
 */
package com.melvotra.android.network;

import com.melvotra.android.util.JsonUtils;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.Persistable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkEvent implements Persistable {
    public String uuid;
    public String type;

    public int status;

    public String method;

    public String error;

    public String url;

    public Map<String, Object> requestHeaderMap;

    public boolean isLargeRequest;

    public String requestData;

    public boolean isLargeResponse;

    public String responseData;


    public String responseHeaderText;



    /**
     * Cache for getParsedResponseHeaders. Being transient keeps it out of Java serialization, and
     * it is never rebuilt if responseHeaderText changes later.
     */
    public transient Map<String, Object> parsedResponseHeaders;

    /**
     * Returns null while responseHeaderText is null. A line needs a colon after its first
     * character and before its last, and one space after the colon is dropped. So "Content-Type:
     * text/html" maps Content-Type to text/html, while "HTTP/1.1 200 OK", ":x" and "Empty:" are
     * skipped. A repeated name keeps its last value.
     */
    public Map<String, Object> getParsedResponseHeaders() {
        if (parsedResponseHeaders == null && responseHeaderText != null) {
            parsedResponseHeaders = new HashMap<>();
            String[] pairs = responseHeaderText.split("\r\n");
            for (String pair : pairs) {
                int pos = pair.indexOf(':');
                if (pos > 0 && pos < pair.length() - 1) {
                    String key = pair.substring(0, pos);
                    String value = pair.charAt(pos + 1) == ' ' ? pair.substring(pos + 2) : pair.substring(pos + 1);
                    parsedResponseHeaders.put(key, value);
                }
            }
        }
        return parsedResponseHeaders;
    }

    /**
     * Null input, malformed JSON and a null from fromJson all end as null; the exception is
     * dropped without logging.
     */
    public static NetworkEvent fromJsonString(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        try {
            return NetworkEvent.fromJson(new JSONObject(jsonString));
        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * Absent keys leave Java defaults (null, 0, false). A value of the wrong type, such as a
     * non-numeric status, makes its getter throw, and then the whole event is discarded with a
     * warning and null is returned.
     */
    public static NetworkEvent fromJson(JSONObject json) {
        NetworkEvent event = null;
        try {
            event = new NetworkEvent();
            if (json.has("uuid")) {
                event.uuid = json.getString("uuid");
            }
            if (json.has("type")) {
                event.type = json.getString("type");
            }
            if (json.has("statusText")) {
                // read but not stored
                json.getString("statusText");
            }
            if (json.has("status")) {
                event.status = json.getInt("status");
            }
            if (json.has("method")) {
                event.method = json.getString("method");
            }
            if (json.has("error")) {
                event.error = json.getString("error");
            }
            if (json.has("url")) {
                event.url = json.getString("url");
            }
            if (json.has("requestHeaders")) {
                event.requestHeaderMap = JsonUtils.toMap(json.get("requestHeaders"));
            }
            if (json.has("isLargeRequest")) {
                event.isLargeRequest = json.getBoolean("isLargeRequest");
            }
            if (json.has("requestData")) {
                event.requestData = json.getString("requestData");
            }
            if (json.has("isLargeResponse")) {
                event.isLargeResponse = json.getBoolean("isLargeResponse");
            }
            if (json.has("responseData")) {
                event.responseData = json.getString("responseData");
            }
            if (json.has("responseHeaders")) {
                event.responseHeaderText = json.getString("responseHeaders");
            }
            return event;
        } catch (Exception e) {
            Logger2.logWarn("Failed to parse json for: " + json.toString());
        }
        return null;
    }
}
