package com.bravero.framework.network.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST with a plain-text body; the parameters go in the query string.
 */
public class StringRequest extends RequestData {
    public String mString;

    public StringRequest(String string) {
        mString = string;
    }

    @Override
    public Request getRequest() {
        return baseBuilder(true).post(RequestBody.create(mString, MediaType.get("text/plain; charset=utf-8"))).build();
    }
}
