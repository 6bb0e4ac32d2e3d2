/*
 * Robolectric tests that open a WeexActivity for a local page URL and ask WXSDKEngine to create
 * the loginEvent and commonEvent modules bound to that page's instance. They then call module
 * methods the way JS would and collect the results through a recording JSCallback. setUp sets the
 * app status to 1, grants camera and storage permissions, builds the page and drains the main
 * looper; tearDown puts the status back to -1 and clears the login flag. Network calls go to a
 * LocalGateway, and results that arrive later are awaited with MainLooperWait.until.
 */
package com.bravero.im.emas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.bravero.framework.MainLooperWait;
import com.bravero.im.activity.MainActivity;
import com.bravero.im.activity.MyCaptureActivity;
import com.bravero.im.activity.NetworkDetectionActivity;
import com.bravero.im.activity.WeexActivity;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The Weex modules JS calls (loginEvent, commonEvent), as the engine creates them for a page, and the results coming back. */
@RunWith(RobolectricTestRunner.class)
public class WeexModulesTest {

    /**
     * Puts one-shot and keep-alive invocations into the same list, so a test reads results by
     * index whichever variant a module uses.
     */
    static class Callback implements JSCallback {
        final List<Object> got = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            got.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add(data);
        }
    }

    private WeexActivity page;

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        // The permissions are granted before the page is built, so permission checks made during
        // the module calls succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class)
                .putExtra("weex_url", "http://127.0.0.1/oa/page.js");
        page = Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
        // Runs tasks that page setup posted, so the Weex instance is ready before any module is
        // created.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AppStatusManager.getInstance().setAppStatus(-1);
        LoginHelper.INSTANCE.mIsInTheLogin = false; // set by the login that a test makes
    }

    @Test
    public void loginEventLogsInAndForwardsRequests() throws Exception {
        // Creating the module through the engine with the page's instance ties it to that page, as
        // a JS call from the page would.
        LoginEvent login = (LoginEvent) WXSDKEngine.createModule("loginEvent", page.getmWXSDKInstance());
        // A payload with successed false must show its exceptionMsg, here "locked", as a toast.
        login.loginApp("{\"successed\":false,\"exceptionMsg\":\"locked\"}");
        assertEquals("locked", ShadowToast.getTextOfLatestToast());

        // A successful payload must store the user name, take the nickname from
        // clientEmpInfo.persName, and start MainActivity.
        login.loginApp("{\"successed\":true,\"status\":\"0000\",\"userName\":\"u1\",\"token\":\"t1\","
                + "\"clientEmpInfo\":{\"persName\":\"Li\",\"loginType\":\"1\"}}");
        assertEquals("u1", LoginHelper.INSTANCE.getUsername(page));
        assertEquals("Li", LoginHelper.INSTANCE.getNickname(page));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        SPHelper.putString(page, "sp_client_id", "cid-1");
        Callback cid = new Callback();
        login.getCid(cid);
        assertEquals("cid-1", cid.got.get(0));

        // try-with-resources closes the gateway. api() registers a canned reply for one method
        // name, and request() later returns what was sent to it.
        try (LocalGateway gateway = new LocalGateway()) {
            gateway.api("emas.oa.login.checkPhone", "{\"successed\":false,\"userName\":\"u2\"}");
            Callback result = new Callback();
            login.loginModuleRequestResult("{\"url\":\"emas.oa.login.checkPhone\",\"version\":\"1.0\",\"type\":\"post\","
                    + "\"dataList\":{\"phone\":\"100\"}}", result);
            // The request completes off the main thread, so the test waits until the callback has
            // been called before it reads the result.
            MainLooperWait.until(() -> !result.got.isEmpty());
            assertEquals("0", JSON.parseObject((String) result.got.get(0)).getString("result"));
            assertTrue(gateway.request("emas.oa.login.checkPhone").getBody().readUtf8().contains("phone"));
        }
    }

    @Test
    public void commonEventOpensScreensWithTheRequestCodesTheirResultsComeBackUnder() throws Exception {
        CommonEvent common = (CommonEvent) WXSDKEngine.createModule("commonEvent", page.getmWXSDKInstance());

        Callback scan = new Callback();
        common.getScanResult("{\"picNum\":3}", scan);
        // The page started the capture screen for a result. Feeding that request code back into
        // the page's onActivityResult must route the scan to this module's callback.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MyCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        page.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "a#b"));
        // "a#b" must come back split on '#' as ["a", "b"], and the stored static callback must be
        // cleared afterwards.
        assertArrayEquals(new String[]{"a", "b"}, (String[]) scan.got.get(0));
        assertNull(ConstantHolder.scanResultJSCallback);

        Callback face = new Callback();
        common.faceDetect("{\"showResultPage\":false}", face);
        started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10013, started.requestCode);
        page.onActivityResult(10013, Activity.RESULT_CANCELED, null);
        // A cancelled face detection must report "0" to the callback.
        assertEquals("0", face.got.get(0));

        File picture = new File(page.getCacheDir(), "pick.jpg");
        // Writes a real 40 by 30 JPEG into the cache, so the module has a file on disk to read and
        // encode.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Callback base64 = new Callback();
        common.chooseImageBase64("{\"sourceType\":[\"album\"]}", base64);
        started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10396, started.requestCode);
        ArrayList<String> chosen = new ArrayList<>(List.of(picture.getAbsolutePath()));
        // The chosen paths go back under the "select_result" extra, the key the module is expected
        // to read.
        page.onActivityResult(10396, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        MainLooperWait.until(() -> !base64.got.isEmpty());
        byte[] jpeg = Base64.decode((String) base64.got.get(0), Base64.DEFAULT);
        // The decoded bytes must begin with FF D8, the JPEG start-of-image marker, which shows the
        // file itself was encoded.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // This call takes no callback; the test expects a plain start of NetworkDetectionActivity,
        // with the URL passed on.
        common.openNetworkDetection("{\"detectionUrl\":\"http://127.0.0.1/x.js\",\"errorType\":\"weex\"}");
        Intent detection = shadowOf(page).getNextStartedActivity();
        assertEquals(NetworkDetectionActivity.class.getName(), detection.getComponent().getClassName());
        assertEquals("http://127.0.0.1/x.js", detection.getStringExtra("detectionUrl"));
    }
}
