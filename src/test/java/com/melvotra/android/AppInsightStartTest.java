/*
 * Tests how the SDK starts, both through AppInsightUtils.initSDK from the app's settings and
 * through startWithConfiguration against the base class's collector, and how the remote config
 * reply is applied and then cached in shared preferences named AppConfig_ plus the token. Each
 * test waits for updateTime 1700 or for the cached entry, because the fetch and the caching finish
 * off the test thread.
 */
package com.melvotra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravero.im.util.AppInsightUtils;
import com.melvotra.android.net.DataSender;

import java.net.InetAddress;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;

/** Start: the SDK starts from the app's settings and fetches, applies and caches the remote config. */
public class AppInsightStartTest extends AnalyticsTestBase {

    @Test
    public void initSdkStartsFromTheSettingsAndCachesTheRemoteConfig() throws Exception {
        // The settings file points the collector at 127.0.0.1:18093; the local collector listens there.
        server.shutdown();
        // A QueueDispatcher subclass that answers CONFIG to every path and records each request
        // just like the base dispatcher.
        server = new okhttp3.mockwebserver.MockWebServer();
        server.setDispatcher(new okhttp3.mockwebserver.QueueDispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return new okhttp3.mockwebserver.MockResponse().setBody(CONFIG);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 18093);

        // initSDK uses the package name as the token, as the query-parameter assertion below
        // checks.
        AppInsightUtils.initSDK(false);

        AppInsightCore core = AppInsightCore.getInstance();
        assertNotNull(core);
        assertTrue(AppInsight.started);
        assertEquals("http://127.0.0.1:18093", DataSender.host);
        waitFor(() -> RemoteConfig.getInstance().getUpdateTime() == 1700L);
        RecordedRequest config = requestsTo("/dc/appinsight/config").get(0);
        String token = app.getPackageName();
        assertEquals(token, config.getRequestUrl().queryParameter("token"));
        assertEquals("0", config.getRequestUrl().queryParameter("platform"));
        // On this first start no config is cached, and updateTime 0 is expected in the request.
        assertEquals("0", config.getRequestUrl().queryParameter("updateTime"));
        assertTrue(RemoteConfig.getInstance().isApmEnabled());
        SharedPreferences cached = app.getSharedPreferences("AppConfig_" + token, Context.MODE_PRIVATE);
        // Caching finishes separately from applying the config, so it is awaited on its own.
        waitFor(() -> cached.getString(PersistentStore.KEY_REMOTE_CONFIG, null) != null);
        assertEquals(1700L, new JSONObject(cached.getString(PersistentStore.KEY_REMOTE_CONFIG, null)).getLong("updateTime"));
    }

    @Test
    public void configUnderDataEnvelopeIsReadFromData() throws Exception {
        ApiSettings.useDataEnvelope = true;
        // With the envelope flag on, the config is wrapped in code and data fields; reaching
        // updateTime 1700 shows the inner object was read.
        configReply = "{\"code\":0,\"data\":" + CONFIG + "}";
        start(builder());
        assertEquals(1700L, RemoteConfig.getInstance().getUpdateTime());
    }

    @Test
    public void aDisablingConfigIsStillCachedAndTheNextStartStaysOff() throws Exception {
        // A disabling reply must still be cached, so that the next start stays off before any
        // fetch answers.
        configReply = CONFIG.replace("\"sdkDisable\":false", "\"sdkDisable\":true");
        AppInsight.startWithConfiguration(builder().build());
        waitFor(() -> RemoteConfig.getInstance().getUpdateTime() == 1700L);
        assertTrue(RemoteConfig.getInstance().isSdkDisabled());
        assertFalse(AppInsight.isSdkRunning());
        SharedPreferences cached = app.getSharedPreferences("AppConfig_" + TOKEN, Context.MODE_PRIVATE);
        waitFor(() -> cached.getString(PersistentStore.KEY_REMOTE_CONFIG, null) != null);

        // Next launch: the cached config is loaded before the fetch and keeps the modules off.
        AnalyticsTestBase.resetStatics();
        // An unparsable reply on the second start leaves only the cached config able to keep the
        // SDK disabled.
        configReply = "not json";
        AppInsight.startWithConfiguration(builder().build());
        assertTrue(RemoteConfig.getInstance().isSdkDisabled());
        // No session manager is created while the SDK is disabled.
        assertNull(AppInsightCore.getInstance().getSessionManager());
    }

    @Test
    public void aConfigAboveTheDevicesOsLimitDisablesTheSdk() throws Exception {
        // A maxOSVersion of 9 puts the device over the limit, so the SDK disables itself; a single
        // config request shows the disable triggers no further fetch.
        configReply = CONFIG.replace("\"maxOSVersion\":\"\"", "\"maxOSVersion\":\"9\"");
        start(builder());
        assertTrue(RemoteConfig.getInstance().isSdkDisabled());
        List<RecordedRequest> configs = requestsTo("/dc/appinsight/config");
        assertEquals(1, configs.size());
    }
}
