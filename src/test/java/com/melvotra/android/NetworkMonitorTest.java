/*
 * Sends real HTTP calls to the local collector, once through an OkHttp client carrying
 * OkHttpInterceptor and once through HttpURLConnection, and checks which calls end up as network
 * APM records. Calls to the collector's own /dc/appinsight paths and to blacklisted paths are
 * expected to leave no record.
 */
package com.melvotra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvotra.android.network.OkHttpInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;

/** Network monitor: OkHttp calls are recorded as network APM records; collector and blacklisted traffic is not. */
public class NetworkMonitorTest extends AnalyticsTestBase {

    @Test
    public void okHttpCallsAreRecordedExceptCollectorAndBlacklistedOnes() throws Exception {
        AppInsightConfiguration.Builder builder = builder();
        builder.autoTracking = true;
        // Added before start; a call to this path must leave no record.
        builder.blacklist.add("/api/secret");
        start(builder);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new OkHttpInterceptor()).build();

        client.newCall(new Request.Builder().url(serverUrl() + "/api/orders?id=7").build()).execute().close();
        client.newCall(new Request.Builder().url(serverUrl() + "/api/secret").build()).execute().close();
        client.newCall(new Request.Builder().url(serverUrl() + "/dc/appinsight/ping").build()).execute().close();
        // The last call marks completion: once its record exists the earlier calls are expected to
        // have been handled, so the missing secret and ping records mean something.
        client.newCall(new Request.Builder().url(serverUrl() + "/api/last").build()).execute().close();

        waitFor(() -> recorded("/api/last").size() == 1);
        JSONObject record = new JSONObject(recorded("/api/orders").get(0));
        assertEquals("network", record.getString("apm"));
        assertEquals(200, record.getJSONObject("properties").getInt("$status_code"));
        assertTrue(recorded("/api/secret").isEmpty());
        assertTrue(recorded("/dc/appinsight/ping").isEmpty());
    }

    /** HttpURLConnection calls go through the URL handler hook that starting the SDK installs. */
    @Test
    public void urlConnectionCallsAreRecordedThroughTheHook() throws Exception {
        AppInsightConfiguration.Builder builder = builder();
        builder.autoTracking = true;
        start(builder);
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl() + "/api/plain").openConnection();
        assertEquals(200, connection.getResponseCode());
        // The stream is closed so the exchange completes before the record is awaited.
        connection.getInputStream().close();
        connection.disconnect();

        waitFor(() -> recorded("/api/plain").size() == 1);
        assertEquals("network", new JSONObject(recorded("/api/plain").get(0)).getString("apm"));
    }
}
