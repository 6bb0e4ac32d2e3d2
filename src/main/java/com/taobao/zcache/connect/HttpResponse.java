/*
 * Result of ConnectManager.get: the status code, the body bytes (empty rather than null when
 * absent) and the first value of each header.
 */
package com.taobao.zcache.connect;

import java.util.Map;

public class HttpResponse {
    public int httpCode;
    public byte[] data;
    public Map<String, String> headers;

    public int getHttpCode() {
        return httpCode;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
