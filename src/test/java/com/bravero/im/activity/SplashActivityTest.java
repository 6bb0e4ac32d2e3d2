/*
 * Starts the app through SplashActivity and checks which screen follows, with a LocalGateway
 * answering the splash config API. setUp clears static login, storage and config fields that other
 * tests in the same JVM may have filled, so each test starts from an empty state. nextStarted
 * waits for background calls to finish and returns each started intent in turn. The tests cover
 * granted and denied permissions, a stored logged-in flag, config values that set statics and the
 * environment, and a failed config call that opens ErrorActivity over the login screen.
 */
package com.bravero.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.bravero.framework.common.HZFConfig;
import com.bravero.im.BraveRoApp;
import com.bravero.im.activity.login.LoginActivity;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.cachedb.StorageHelper;
import com.netease.yunxin.app.wisdom.base.ZBConfig;
import com.taobao.weex.WXSDKEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

/** The app starts (BraveRoApp, then SplashActivity: permissions, splash config, next screen). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * API name of the splash config call, the key under which LocalGateway answers it and records
     * its request.
     */
    static final String CONFIG = "emas.oa.pageQuery.queryIsUpdate3";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // static state kept from earlier tests in this JVM
        SPHelper.sp = null;
        StorageHelper.INSTANCE.mStorageDao = null;
        LoginHelper.INSTANCE.mLoginInfo = null;
        ConstantHolder.DEVICE_MODEL = null;
        ConstantHolder.PAD_LOGIN_URL = null;
        ConstantHolder.IS_FESTIVAL = false;
        ConstantHolder.ANNIVERSARY_BLESSING = null;
        ConstantHolder.TBS_OFF = false;
    }

    /** Runs the main looper and lets background calls finish until an activity is started; returns it. */
    static Intent nextStarted(Application app) throws InterruptedException {
        // Up to 100 rounds, each advancing the main looper by 100 ms and sleeping 50 ms so
        // background threads can move on: about 5 s of real time. peek does not remove the intent,
        // so the get that follows returns it, and a second call returns the next start. If nothing
        // started, get returns null.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startAsksPermissionsLoadsConfigAndShowsLogin() throws Exception {
        // BraveRoApp's startup must already have set up Weex and registered these components and
        // modules before any activity is built.
        assertTrue(WXSDKEngine.isInitialized());
        for (String c : new String[]{"signInMap", "CrmClientMap", "oaCalendar", "oaVideoView", "noCacheImageView",
                "weexDatePick", "fullscreenVideo", "weexSafekeyBoard", "htmlLoadView", "TagTreeView", "braveroKeyboard",
                "hzTrackLock"}) {
            assertNotNull(c, WXSDKEngine.getComponentClass(c));
        }
        assertNotNull(WXSDKEngine.getModuleClass("commonEvent"));
        assertNotNull(WXSDKEngine.getModuleClass("loginEvent"));
        assertTrue(app instanceof BraveRoApp);

        // The config answer succeeds with an empty imageInfos list, so the test depends on no
        // splash image.
        try (LocalGateway gateway = new LocalGateway().api(CONFIG, "{\"successed\":true,\"returnObject\":{\"imageInfos\":[]}}")) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // the system's permission dialog, answered as the user allowing all
            Intent dialog = shadowOf(app).getNextStartedActivity();
            // The first start is the system permission request, and the config must not have been
            // asked for before the user answers it.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
            assertNull(gateway.request(CONFIG));
            // The shadow grant makes the permissions held for later checks. In the result, 0 is
            // PackageManager.PERMISSION_GRANTED, and 10000 is the request code the test gives.
            shadowOf(app).grantPermissions(splash.pers);
            splash.onRequestPermissionsResult(10000, splash.pers, new int[]{0, 0, 0});

            assertEquals(LoginActivity.class.getName(), nextStarted(app).getComponent().getClassName());
            // The config request sent after the grant must carry the image version fields, here
            // "imageVersion" and "1.0".
            String body = gateway.request(CONFIG).getBody().readUtf8();
            assertTrue(body, body.contains("imageVersion") && body.contains("1.0"));
        }
    }

    @Test
    public void deniedPermissionsGoToLoginWithoutConfig() throws Exception {
        try (LocalGateway gateway = new LocalGateway()) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(app).getNextStartedActivity();
            // -1 is PackageManager.PERMISSION_DENIED. With all denied the app goes to login, and
            // the config is never requested.
            splash.onRequestPermissionsResult(10000, splash.pers, new int[]{-1, -1, -1});
            assertEquals(LoginActivity.class.getName(), nextStarted(app).getComponent().getClassName());
            assertNull(gateway.request(CONFIG));
        }
    }

    @Test
    public void loggedInUserIsVerified() throws Exception {
        // The logged-in flag is stored before start. A fresh SplashActivity instance is built only
        // to read its permission list, and is never started.
        SPHelper.putBoolean(app, LoginHelper.SP_IS_LOGINED, true);
        shadowOf(app).grantPermissions(new SplashActivity().pers);
        try (LocalGateway gateway = new LocalGateway().api(CONFIG, "{\"successed\":true,\"returnObject\":{\"imageInfos\":[]}}")) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // no verify way set: the password screen (LOGIN_TYPE 0)
            assertEquals(PasswordActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        }
    }

    @Test
    public void configSetsFestivalStyleEnvironmentAndPadLogin() throws Exception {
        shadowOf(app).grantPermissions(new SplashActivity().pers);
        String config = "{\"successed\":true,\"returnObject\":{\"festivalFlag\":true,\"dockerFlag\":true,"
                + "\"appStylePath\":\"bar.png\",\"appBottomNormal\":[\"n0\",\"n1\",\"n2\",\"n3\"],"
                + "\"appBottomSelected\":[\"s0\",\"s1\",\"s2\",\"s3\"],\"weexHolidayStyle\":\"spring\","
                + "\"equipMode\":\"pad," + Build.MODEL + "\",\"loginUrl\":\"http://127.0.0.1/pad.js\","
                + "\"hylConfigs\":[{\"sort_code\":\"zbprefix\",\"sort_name\":\"zb-\"},{\"sort_code\":\"tbsoff\",\"sort_name\":\"true\"}],"
                + "\"imageInfos\":[]}}";
        try (LocalGateway gateway = new LocalGateway().api(CONFIG, config)) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = nextStarted(app);
            // a listed device model opens the pad login page
            assertEquals(WeexActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("http://127.0.0.1/pad.js", next.getData().toString());
        }
        assertEquals("bar.png", ConstantHolder.TOOLBAR_IMAGE);
        assertEquals("n3", ConstantHolder.TAB3_IMAGE_NORMAL);
        assertEquals("s0", ConstantHolder.TAB0_IMAGE_SELECTED);
        assertEquals("spring", HZFConfig.getInstance().getString("weexHolidayStyle", ""));
        // dockerFlag true stores env 2, the value the test settings page uses for the docker
        // environment.
        assertEquals(2, SPHelper.getInt(app, "env"));
        assertEquals("zb-", ZBConfig.ZB_PREFIX);
        assertTrue(ConstantHolder.TBS_OFF);
    }

    /** The splash goes on to login and opens the error screen over it; returns the error screen's intent. */
    private Intent errorScreen() throws InterruptedException {
        Intent first = nextStarted(app);
        Intent second = nextStarted(app);
        // The two starts come from separate paths and may arrive in either order, so the error
        // screen is whichever one is not LoginActivity. The next assert checks that the other one
        // is LoginActivity.
        Intent error = first.getComponent().getClassName().equals(LoginActivity.class.getName()) ? second : first;
        assertEquals(LoginActivity.class.getName(), (error == first ? second : first).getComponent().getClassName());
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        return error;
    }

    @Test
    public void failedConfigCallShowsErrorScreen() throws Exception {
        shadowOf(app).grantPermissions(new SplashActivity().pers);
        // the gateway answers, but not with a config
        try (LocalGateway gateway = new LocalGateway()) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertEquals(CONFIG, errorScreen().getStringExtra("errorUrl"));
        }
        // no gateway at all: the network error's code is shown
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent error = errorScreen();
        assertEquals("ANDROID_SYS_NETWORK_ERROR", error.getStringExtra("errorMsg"));
        // The error screen is built from that intent and must put the code into its text after its
        // fixed prefix.
        ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        assertEquals("加载失败，错误码:ANDROID_SYS_NETWORK_ERROR", screen.tvError.getText().toString());
    }
}
