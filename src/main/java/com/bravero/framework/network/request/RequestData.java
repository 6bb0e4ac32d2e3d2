/*
 * Holds one request's URL, tag, parameters and headers. Each subclass's getRequest calls
 * baseBuilder, choosing whether the parameters go into the query string, and then adds the method
 * and body. Both maps keep insertion order, so parameters and headers are emitted in the order
 * they were added.
 */
package com.bravero.framework.network.request;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * One request's URL, tag, parameters and headers; subclasses decide where the parameters go.
 */
public abstract class RequestData {
    public String mUrl;
    public Object mTag;
    /**
     * Putting an existing key replaces its value but keeps its original position.
     */
    public Map<String, String> mParams = new LinkedHashMap<>();
    public Map<String, String> mHeaders = new LinkedHashMap<>();

    public void addParams(String key, String value) {
        mParams.put(key, value);
    }

    public void addParams(HashMap<String, String> params) {
        mParams.putAll(params);
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public void addHeader(HashMap<String, String> headers) {
        mHeaders.putAll(headers);
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** URL, headers and tag set; the subclass adds method and body. */
    public Request.Builder baseBuilder(boolean paramsInQuery) {
        // mUrl must be set to an http or https URL that HttpUrl.get can parse, or this call
        // throws.
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        if (paramsInQuery) {
            for (Map.Entry<String, String> p : mParams.entrySet()) {
                // addQueryParameter appends, so any query already present in mUrl is kept, and a
                // name that is already there is added a second time.
                url.addQueryParameter(p.getKey(), p.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url.build()).tag(mTag);
        for (Map.Entry<String, String> h : mHeaders.entrySet()) {
            // header replaces any earlier value under the same name rather than adding another
            // one.
            builder.header(h.getKey(), h.getValue());
        }
        return builder;
    }

    public abstract Request getRequest();
}
