package com.bravero.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.bravero.im.util.networkdetection.DetectionLogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Network diagnosis of a page's address (DNS, HTTP, ping), public IP from the setting, upload or local log. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDetectionActivityTest {
    private static final String API = "emas.oa.mobile.recordWebExp.post";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalGateway gateway;

    @Before
    public void setUp() throws Exception {
        AppStatusManager.getInstance().setAppStatus(1);
        gateway = new LocalGateway();
        gateway.path("/ipJson", new MockResponse().setBody("{\"ip\":\"198.51.100.7\"}"))
                .path("/page", new MockResponse().setResponseCode(503));
        DetectionLogHelper.deleteFile(app);
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        AppStatusManager.getInstance().setAppStatus(-1);
        DetectionLogHelper.deleteFile(app);
        ActivityHelper.INSTANCE.mActivities.clear();
        ActivityHelper.INSTANCE.urls.clear();
    }

    private NetworkDetectionActivity detect(String errorType, Predicate<NetworkDetectionActivity> done) throws InterruptedException {
        String url = PropertiesHelper.INSTANCE.getConfigString(app, "contact_url") + "/page/index.js";
        Intent intent = new Intent(app, NetworkDetectionActivity.class).putExtra("detectionUrl", url)
                .putExtra("weexErrorMsg", "render failed").putExtra("errorType", errorType);
        NetworkDetectionActivity activity = Robolectric.buildActivity(NetworkDetectionActivity.class, intent).setup().get();
        for (int i = 0; i < 1500 && !done.test(activity); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.test(activity));
        return activity;
    }

    @Test
    public void diagnosisOfTheFailedPageIsShownAndUploaded() throws Exception {
        gateway.api(API, "{\"successed\":true}");
        NetworkDetectionActivity activity = detect("http", a -> gateway.request(API) != null);
        assertEquals("render failed", activity.tvWeexError.getText().toString());
        assertEquals("127.0.0.1", activity.tvDnsUrl.getText().toString());
        assertEquals("127.0.0.1", activity.tvDns.getText().toString());
        assertEquals("503", activity.tvHttpCode.getText().toString());
        assertEquals("198.51.100.7", activity.tvLocalIp.getText().toString());
        assertTrue(activity.tvPingInfo.getText().length() > 0);

        RecordedRequest upload = gateway.request(API);
        JSONObject record = JSON.parseObject(upload.getBody().readUtf8()).getJSONArray("records").getJSONObject(0);
        assertTrue(record.getString("url").endsWith("/page/index.js"));
        JSONObject content = JSON.parseObject(record.getString("content"));
        assertEquals("render failed", content.getString("errormsg"));
        assertEquals("503", content.getString("httpCode"));
        assertEquals("已联网", content.getString("networkValid"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", DetectionLogHelper.readLog(app));
    }

    @Test
    public void refusedOrOfflineReportsAreKeptInTheLocalLog() throws Exception {
        gateway.api(API, "{\"successed\":false}");
        detect("http", a -> DetectionLogHelper.readLog(app).length() > 0);
        assertTrue(DetectionLogHelper.readLog(app).contains("render failed"));

        DetectionLogHelper.deleteFile(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        gateway.requests().clear();
        detect("http", a -> DetectionLogHelper.readLog(app).length() > 0);
        assertNull(gateway.request(API));

        // Other errors are shown without HTTP details and are not reported.
        DetectionLogHelper.deleteFile(app);
        NetworkDetectionActivity other = detect("js", a -> a.tvPingInfo.length() > 0);
        assertEquals("", other.tvHttpCode.getText().toString());
        assertEquals("", other.tvHttpTakeTime.getText().toString());
    }
}
