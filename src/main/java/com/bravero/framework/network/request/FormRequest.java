/*
 * Builds a POST whose body is an url-encoded form of every parameter in insertion order, with null
 * values sent as empty strings; the URL gets no query parameters.
 */
package com.bravero.framework.network.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * POST with the parameters as an url-encoded form.
 */
public class FormRequest extends RequestData {
    @Override
    public Request getRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : mParams.entrySet()) {
            form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
        }
        return baseBuilder(false).post(form.build()).build();
    }
}
