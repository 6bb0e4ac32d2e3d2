/*
 * Records one HTTP request's timing, sizes, method, status and payloads, and writes them under
 * $-prefixed JSON keys. Headers, response body and error text are added only when the status is
 * outside 200–399. The body is included only when the response content type is text-like according
 * to StringUtils.
 */
package com.melvotra.android.network;

import android.text.TextUtils;

import com.melvotra.android.util.JsonUtils;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class NetworkEvent2 {
    public String url;

    public long beginTime;

    public long endTime;

    public long requestSize;

    public long responseSize;

    public String method;

    public int statusCode;

    public String errorInfo;

    public HttpPayload request;

    public HttpPayload response;
    public Boolean redirectFlag;

    public String eventId;
    public String eventType;
    public boolean flagged;


    /**
     * The begin time is stamped here; endTime stays 0 until it is set, so serialising earlier
     * gives a negative $duration.
     */
    public NetworkEvent2(String eventId, String eventType) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.beginTime = System.currentTimeMillis();
    }

    /**
     * Negative sizes, such as OkHttp's -1 for an unknown content length, are stored as 0.
     */
    public void setResponseSize(long size) {
        responseSize = Math.max(0, size);
    }

    public void setRequestSize(long size) {
        requestSize = Math.max(0, size);
    }

    @Override
    public String toString() {
        final JSONObject json = new JSONObject();
        fillJson(json);
        return json.toString();
    }

    public void fillJson(JSONObject json){
        try {
            json.putOpt("$url", url);
            json.put("$method", method);
            json.put("$status_code", statusCode);
            json.put("$request_size", requestSize);
            json.putOpt("$response_size", responseSize);
            json.put("$begin_time", beginTime);
            // Worked example: begin 1000 and end 1250 give a $duration of 250 ms.
            json.put("$duration",endTime - beginTime);

            json.put("$lib_class_id", 0);

            // A status of 0, left unset on events built from exceptions, also takes this branch.
            // For example, a 404 gets headers, body and error info, while a 302 gets none of them.
            if (!NetworkUtils.isSuccessOrRedirect(statusCode)) {
                if (request != null) {
                    if (request.headers != null) {
                        json.put("$req_headers", JsonUtils.toJson(request.headers).toString());
                    } else {
                        json.put("$req_headers","");
                    }
                }

                if (response != null) {
                    if (response.headers != null) {
                        json.put("$resp_headers", JsonUtils.toJson(response.headers).toString());
                    } else {
                        json.put("$resp_headers","");
                    }

                    // An empty string is written instead of the body when the content type isn't
                    // text-like, so binary or untyped bodies are not logged.
                    if (TextUtils.isEmpty(response.body) || !hasRecordableBody()) {
                        json.put("$resp_body","");
                    } else {
                        json.put("$resp_body", StringUtils.formatBody(response.body));
                    }
                }

                if (!TextUtils.isEmpty(errorInfo)) {
                    json.put("$error_info", errorInfo);
                } else {
                    json.put("$error_info","");
                }
            }
        } catch (Exception e) {
            // On failure the JSON keeps whatever keys were already put.
            Logger2.debugException(Logger2.TAG,e);
        }
    }

    /**
     * The lookup uses the exact key "content-type"; map keys are case-sensitive, so a header
     * stored under another case does not match and the result is false.
     */
    public final boolean hasRecordableBody() {
        if (response != null && response.headers != null &&
                response.headers.containsKey("content-type")) {
            Object contentType = response.headers.get("content-type");
            if (contentType != null &&
                    StringUtils.isTextContentType(contentType.toString())) {
                return true;
            }
        }

        return false;
    }
}
