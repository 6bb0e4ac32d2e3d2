/*
 * Bridges mtop requests to OkHttp. getResponse turns an mtop Request into an OkHttp request and
 * runs it on a shared client. buildResponse then wraps the status, headers and body bytes back
 * into an mtop Response. The client is created lazily once and resolves hosts through HZFSmartDNS.
 * Failures during execution come back as a code -1 response instead of an exception.
 */
package com.bravero.framework.mtopriver;

import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.httpdns.HZFSmartDNS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mtopsdk.network.domain.NetworkStats;
import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.Response;
import mtopsdk.network.domain.ResponseBody;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class RiverUtils {

    public static String TAG = "RiverUtils";

    public static OkHttpClient okHttpClient;

    public static String CONTENT_TYPE_KEY = "content-type";

    /**
     * Synchronized so that concurrent first calls build only one client; later calls return that
     * same instance.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .dns(new HZFSmartDNS());

            okHttpClient = builder.build();
        }

        return okHttpClient;
    }

    public static Response buildResponse(Request request, int code, String msg, final Map<String, List<String>> responseHeaders,
            final byte[] responseByteData, NetworkStats networkStats) {
        ResponseBody body = new ResponseBody() {
            @Override
            public String contentType() {
                // The lookup uses the exact key Content-Type. With no headers, as in the -1 error
                // response, the method falls back to application/json.
                List<String> ct = responseHeaders != null ? responseHeaders.get("Content-Type") : null;
                if(ct!=null){
                    if(ct.size()==1){
                        return ct.get(0);
                    }else{
                        HZFLogUtil.e(TAG, "Multiple Content-Type found");
                        return ct.get(0);
                    }
                }else{
                    HZFLogUtil.e(TAG, "No Content-Type provided, use default application/json");
                    return "application/json";
                }
            }

            @Override
            public long contentLength() throws IOException {
                return responseByteData != null ? responseByteData.length : 0;
            }

            @Override
            public byte[] getBytes() throws IOException {
                return responseByteData;
            }

            // Returns null, so readers of this body must use getBytes.
            @Override
            public InputStream byteStream() {
                return null;
            }
        };
        Response response = new Response.Builder().request(request)
                .code(code)
                .message(msg)
                .headers(responseHeaders)
                .body(body)
                .stat(networkStats)
                .build();
        HZFLogUtil.i(TAG, "Response:" + response.toString());
        return response;
    }

    // Performs the mtop request through OkHttp; network failures yield a response with code -1.
    public static Response getResponse(Request request) throws Exception {
        HZFLogUtil.i(TAG, "Request:" + request.toString());
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(request.url);
        // A content-type request header overrides the body's own content type when the OkHttp body
        // is built.
        String contentType = request.header(CONTENT_TYPE_KEY);
        // Without a body no method is set, so the OkHttp builder sends GET whatever request.method
        // says.
        if (request.body != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(4096);
            request.body.writeTo(outputStream);
            builder.method(request.method,
                    RequestBody.create(MediaType.parse(contentType == null ? request.body.contentType() : contentType), outputStream.toByteArray()));
        }

        // Every mtop header is copied as given, content-type included, next to the media type
        // already attached to the body.
        for (Map.Entry<String, String> pairs : request.headers.entrySet()) {
            builder.addHeader(pairs.getKey(), pairs.getValue());
        }
        okhttp3.Request request1 = builder.build();
        HZFLogUtil.i(TAG, "okhttp3.Request:" + request1.toString() + ",headers:" + request1.headers().toString());
        Call call = getOkHttpClient().newCall(request1);
        // Only execution and body reading are covered here. Errors from building the URL or
        // writing the body propagate to the caller.
        try {
            okhttp3.Response response = call.execute();
            HZFLogUtil.i(TAG, "okhttp3.Response:" + response.toString());
            // bytes() reads the whole body into memory before the response is wrapped.
            byte[] bytes = response.body() != null ? response.body().bytes() : null;
            return buildResponse(request, response.code(), response.message(), response.headers().toMultimap(), bytes, null);
        } catch (Exception e) {
            HZFLogUtil.ex(e);
            // Headers and body are null here, so contentType returns application/json and
            // contentLength returns 0.
            return buildResponse(request, -1, "Network Error", null, null, null);
        } finally {
            call.cancel();
        }
    }
}
