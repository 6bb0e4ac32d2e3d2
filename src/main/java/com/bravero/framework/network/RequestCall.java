/*
 * Wraps one RequestData and forwards the fluent setters to it. At execute it builds the OkHttp
 * Request and enqueues it with an HttpCallback, so results land on the main thread. Timeouts are
 * kept here rather than in RequestData, and they affect only the client used for this call.
 */
package com.bravero.framework.network;

import com.bravero.framework.network.request.RequestData;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall {

    public RequestData mRequestData;

    public long mConnTimeOut;

    public long mReadTimeOut;

    public long mWriteTimeOut;

    public RequestCall(RequestData requestData)
    {
        this.mRequestData = requestData;
    }

    public RequestCall connTimeOut(long connTimeOut)
    {
        mConnTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut)
    {
        mReadTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut)
    {
        mWriteTimeOut = writeTimeOut;
        return this;
    }

    /**
     * Timeouts set on this call (milliseconds, 0 = the shared client's) apply to this call only.
     */
    private Call buildCall(Request request) {
        OkHttpClient client = ClientUtil.getInstance().getClient();
        // A derived client is built only when some timeout is positive, and values of zero or
        // below count as unset. For example, readTimeOut(5000) alone yields a 5-second read
        // timeout with the shared client's connect and write values.
        if (mConnTimeOut > 0 || mReadTimeOut > 0 || mWriteTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (mConnTimeOut > 0) builder.connectTimeout(mConnTimeOut, TimeUnit.MILLISECONDS);
            if (mReadTimeOut > 0) builder.readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS);
            if (mWriteTimeOut > 0) builder.writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        return client.newCall(request);
    }

    public void execute(final NetworkCallback callback) {
        // The shared client is picked up at this point, so a client swapped by the OkHttpUtils
        // setters before execute is the one used. The call is enqueued, not run synchronously.
        Call call = buildCall(mRequestData.getRequest());
        call.enqueue(new HttpCallback(callback));
    }

    public RequestCall addParams(String key, String value)
    {
        mRequestData.addParams(key, value);
        return this;
    }

    public RequestCall addParams(HashMap<String, String> params)
    {
        mRequestData.addParams(params);
        return this;
    }

    public RequestCall addHeader(String key, String value) {
        mRequestData.addHeader(key, value);
        return this;
    }

    public RequestCall addHeader(HashMap<String, String> header) {
        mRequestData.addHeader(header);
        return this;
    }

    public RequestCall png() {
        addHeader("Content-Type", "image/png");
        return this;
    }

    public RequestCall xml() {
        addHeader("Content-Type", "text/xml");
        return this;
    }

    public RequestCall json() {
        addHeader("Content-Type", "application/json");
        return this;
    }

    public RequestCall text() {
        addHeader("Content-Type", "text/plain");
        return this;
    }

    /**
     * Sending Accept-Encoding: Identity asks the server for an uncompressed body.
     */
    public RequestCall nozip() {
        addHeader("Accept-Encoding", "Identity");
        return this;
    }

    /**
     * OkHttpUtils.cancel compares its argument against each queued or running request's tag with
     * equals.
     */
    public RequestCall setTag(Object tag) {
        mRequestData.setTag(tag);
        return this;
    }

    public RequestCall setUrl(String url)
    {
        mRequestData.setUrl(url);
        return this;
    }
}
