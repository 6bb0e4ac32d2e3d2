/*
 * Sends HTTP GETs for ZCache. get blocks the caller and returns the status code, the first value
 * of each header and the whole body. connect runs get on the single background thread and passes
 * the outcome to a listener according to the status range. Both paths share the 15-second connect
 * and read timeouts set in get.
 */
package com.taobao.zcache.connect;

import com.taobao.zcache.thread.ZCacheThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET requests for configs and packages, over HttpURLConnection.
 */
public class ConnectManager {
    public static final ConnectManager instance = new ConnectManager();

    public static ConnectManager getInstance() {
        return instance;
    }

    /**
     * Runs the request on a background thread; a reply of 200 to 299 goes to onSuccess, anything
     * else (and no reply) to onErrorCallBack.
     */
    public void connect(final String url, final HttpConnectListener<HttpResponse> listener) {
        ZCacheThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = get(url);
                } catch (Exception e) {
                    // An exception from get, such as a timeout or an unreachable host, has no HTTP
                    // status, so -1 is reported.
                    listener.onErrorCallBack(-1, String.valueOf(e));
                    return;
                }
                // Codes such as 304 or 404 go to the error callback even though get returned a
                // body for them.
                if (response.httpCode >= 200 && response.httpCode < 300) {
                    listener.onSuccess(response, response.httpCode);
                } else {
                    listener.onErrorCallBack(response.httpCode, "http code " + response.httpCode);
                }
            }
        });
    }

    /**
     * The reply to a GET of url, on the calling thread.
     */
    public HttpResponse get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            HttpResponse response = new HttpResponse();
            response.httpCode = conn.getResponseCode();
            response.headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped. Only the first value
                // of a repeated header is kept.
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    response.headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            // From 400 up getInputStream would throw, so the error body is read instead. That
            // stream may be null, which leaves data as an empty array.
            InputStream in = response.httpCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            response.data = out.toByteArray();
            return response;
        } finally {
            // Runs even when reading throws, so the connection is released and the exception still
            // reaches the caller.
            conn.disconnect();
        }
    }
}
