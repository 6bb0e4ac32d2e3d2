package com.bravero.framework.network.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST with a JSON body; the parameters go in the query string.
 */
public class JSONRequest extends RequestData {
    public String mJson;

    public JSONRequest(String json) {
        mJson = json;
    }

    @Override
    public Request getRequest() {
        return baseBuilder(true).post(RequestBody.create(mJson, MediaType.get("application/json; charset=utf-8"))).build();
    }
}
