/*
 * Holds one side of an HTTP exchange: headers, the captured body or the reason it is missing, and
 * an error. It renders these as JSON for event reporting.
 */
package com.melvotra.android.network;

import android.text.TextUtils;

import com.melvotra.android.util.JsonConvertible;
import com.melvotra.android.util.JsonUtils;
import com.melvotra.android.util.Logger2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpPayload implements JsonConvertible, Serializable {
    public String body;

    public Map<String, Object> headers;

    public String noBodyReason;

    public Object error;

    public void applyResult(BodyCapture result) {
        body = result.data;
        // None carries a null reason, and putOpt skips null values, so no_body_reason is then left
        // out of the JSON.
        noBodyReason = result.reason == null ? null : result.reason.getReason();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            if (headers != null) { json.put("headers", JsonUtils.toJson(headers)); }
            // A null or empty body is always written as an empty string, so the body key is always
            // present.
            if (TextUtils.isEmpty(body)) {
                json.putOpt("body","");
            } else {
                json.putOpt("body", body);
            }
            json.putOpt("no_body_reason",noBodyReason);
            json.putOpt("error",error);
        } catch (Exception ex) {
            Logger2.logError(Logger2.TAG, "Failed to convert to json.", ex);
        }

        return json;
    }

    public HttpPayload() {

    }

    /**
     * Copies the headers into a new mutable map; with null headers the field stays null and toJson
     * omits the headers key.
     */
    public HttpPayload(Map<String, ?> headers) {
        if (headers != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.putAll(headers);
            this.headers = map;
        }
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        // A String equal to the current error's text is ignored, so setting the same message twice
        // keeps the first object.
        if (error != null && this.error != null && error instanceof String){
            if (this.error.toString().equals(error)) return;
        }
        this.error = error;
    }
}
