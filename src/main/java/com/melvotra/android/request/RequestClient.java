/*
 * Builds the URL through DataSender, opens a connection with 5-second connect and read timeouts,
 * and reads the status and body. The connection is disconnected on every path through finally.
 * Callers can tell null (no reply at all) apart from a reply with an error code.
 */
package com.melvotra.android.request;

import com.melvotra.android.net.DataSender;
import com.melvotra.android.response.HttpResponse;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * GET requests to the collector: {host}/dc/appinsight/{path}?{params}.
 */
public class RequestClient {
    public static final int TIMEOUT_MS = 5000;

    /**
     * The reply's status and body (the error body for codes of 400 and up); null when the
     * collector could not be reached.
     */
    public HttpResponse request(String path, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            String url = new DataSender().buildUrl(path, params);
            Logger2.debug("request:" + url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // This call sends the request; since no method or output is set, it goes out as a GET.
            int code = connection.getResponseCode();
            // getInputStream throws for error codes, so the error stream is read instead; it can
            // be null when there is no body, hence the check before close.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = StreamUtils.readString(in);
            if (in != null) {
                in.close();
            }
            return new HttpResponse(code, body);
        } catch (IOException e) {
            Logger2.warn("request " + path + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs after the return value is built as well, so the connection is always
                // disconnected.
                connection.disconnect();
            }
        }
    }
}
