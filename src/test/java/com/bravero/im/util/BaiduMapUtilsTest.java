/*
 * Checks that a device location fix leads to an automatic sign-in request and to a location answer
 * for the page. setUp grants location permissions, enables GPS with a fixed last-known fix, stores
 * a login record, points the app's settings at a LocalGateway and opens a WebViewActivity on a
 * gateway URL. Each test answers the signTiming API with a chosen success flag, starts location
 * directly or through the commonEvent page module, then waits on the main looper and checks the
 * toast, the fix handed to the page and the request body the gateway recorded. tearDown stops
 * location and resets the static singletons and settings, so no state carries into the next test.
 */
package com.bravero.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.bravero.framework.MainLooperWait;
import com.bravero.im.activity.WebViewActivity;
import com.bravero.im.emas.CommonEvent;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A location fix from the device signs in automatically (Mtop check.signTiming) and reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapUtilsTest {
    private static final String SIGN = "emas.oa.mobile.check.signTiming";
    private Application app;
    /**
     * Created in each setUp and shut down in tearDown; its constructor also replaces the app's
     * properties with ones aimed at its own port.
     */
    private LocalGateway gateway;
    private WebViewActivity page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SPHelper.sp = null;
        // Must come before the activity is built, because the page URL and the app's host settings
        // both depend on the port this gateway picked.
        gateway = new LocalGateway();
        // The hrOrgId stored here is what aFixAfterLoginSignsInAutomatically later expects as
        // orgId in the sign request.
        SPHelper.putString(app, LoginHelper.SP_LOGIN_INFO, "{\"operNo\":\"9001\",\"hrOrgId\":\"org7\"}");
        AppStatusManager.getInstance().setAppStatus(1);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates come back in the sign request as the strings "30.25" and "120.5", and
        // to the page as the number 30.25.
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        // The fix is stamped with the current time, so it is a recent last-known location when it
        // is read.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("web_view_url", gateway.url("/page.html"))).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        BaiduMapUtils.getInstance().stopLocation();
        // The helper is a singleton that keeps the context it was started with; clearing it stops
        // this test's activity from reaching the next test.
        BaiduMapUtils.getInstance().context = null;
        gateway.close();
        AppStatusManager.getInstance().setAppStatus(-1);
        ActivityHelper.INSTANCE.mActivities.clear();
        ActivityHelper.INSTANCE.urls.clear();
        LoginHelper.INSTANCE.mLoginInfo = null;
        SPHelper.sp = null;
        PropertiesHelper.INSTANCE.mProperties = null;
    }

    @Test
    public void aFixAfterLoginSignsInAutomatically() throws Exception {
        gateway.api(SIGN, "{\"successed\":true,\"returnObject\":{\"signStatu\":\"1\"}}");
        // Calls the location helper with the page directly instead of going through a login.
        BaiduMapUtils.getInstance().initBaiduMap(page); // as LoginHelper does once logged in

        // The toast only appears once the fix has been read, the request sent and the gateway's
        // reply handled, so this wait covers the whole round trip.
        MainLooperWait.until(() -> "自动签到成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = sentData(gateway.request(SIGN));
        assertEquals("120.5", sent.getString("longitude"));
        assertEquals("30.25", sent.getString("latitude"));
        assertEquals("org7", sent.getString("orgId"));
    }

    @Test
    public void thePageGetsOneFixAndARefusedSignShowsNothing() throws Exception {
        // Same reply shape as the success case, but with successed false; the test expects no
        // toast at all for it.
        gateway.api(SIGN, "{\"successed\":false,\"returnObject\":{\"signStatu\":\"1\"}}");
        List<Object> fixes = new CopyOnWriteArrayList<>();
        CommonEvent module = (CommonEvent) WXSDKEngine.createModule("commonEvent", new WXSDKInstance(page));
        module.getLocation(new JSCallback() {
            public void invoke(Object data) { fixes.add(data); }
            public void invokeAndKeepAlive(Object data) { fixes.add(data); }
        });
        MainLooperWait.until(() -> fixes.size() == 1);
        assertEquals(30.25, ((JSONObject) fixes.get(0)).getDoubleValue("latitude"), 1e-9);
        // Waits for the sign request itself, so the refusal has been received before the checks
        // for a second fix or a toast below.
        MainLooperWait.until(() -> gateway.request(SIGN) != null);
        // Moves the looper clock 5 s ahead, sleeps for background threads, then idles again,
        // giving any second fix or late toast a chance to arrive before the counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the client stops after its first fix
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The body is either JSON carrying a "data" string, or form-encoded. For "a=1&data=%7B%7D&b=2"
     * the value after "data=" up to the next "&" is "%7B%7D", which decodes to "{}" and is parsed.
     */
    private static JSONObject sentData(RecordedRequest request) throws Exception {
        String body = request.getBody().readUtf8();
        String data = body.startsWith("{") ? JSONObject.parseObject(body).getString("data")
                : URLDecoder.decode(body.substring(body.indexOf("data=") + 5).split("&")[0], "UTF-8");
        return JSONObject.parseObject(data);
    }
}
