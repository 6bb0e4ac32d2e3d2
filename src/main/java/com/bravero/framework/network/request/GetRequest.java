package com.bravero.framework.network.request;

import okhttp3.Request;

/**
 * GET with the parameters in the query string.
 */
public class GetRequest extends RequestData {
    @Override
    public Request getRequest() {
        return baseBuilder(true).get().build();
    }
}
