/*
 * Opens WebViewActivity on a loopback URL and calls the bridge object registered on its WebView
 * the way page script would. Replies are read back from the last JavaScript the WebView evaluated.
 * Quick calls use call. Calls whose reply comes from network, location or file work use
 * awaitReply, which polls with real sleeps because that work finishes off the main looper. Calls
 * that start another activity are checked with started and answered through receiveResult. Static
 * preferences and ConstantHolder flags are reset around each test, so no test depends on another's
 * leftovers.
 */
package com.bravero.im.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.framework.common.HZFConfig;
import com.bravero.im.R;
import com.bravero.im.activity.ScanActivity;
import com.bravero.im.activity.WebViewActivity;
import com.bravero.im.activity.WeexActivity;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.record.Camera2RecordActivity;
import com.bravero.im.nelive.NELivingActivity;
import com.bravero.im.nelive.NimWebInteractive;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.bravero.im.util.EncryptUtils;
import com.bravero.im.view.imageselector.ImageSelectorActivity;
import com.valvoria.fileselectorlib.FileSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** The page's FlameJSBridge as the injected tt.invokeCustomAPI calls it: jsCallNative(name, args, eventId). */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * The leave-confirm test registers against this exact URL, so it must match the URL the page
     * was opened with.
     */
    private static final String URL = "http://127.0.0.1/page.html";
    private WebViewActivity page;

    @Before
    public void open() {
        SPHelper.sp = null; // this test's preferences, not an earlier test's
        AppStatusManager.getInstance().setAppStatus(1);
        page = open(new Intent().putExtra("web_view_url", URL));
    }

    @After
    public void reset() {
        // These ConstantHolder fields are static and survive between tests; aiRobot sets the
        // authority flag, for example.
        ConstantHolder.currentH5ParamData = null;
        ConstantHolder.AI_ROBOT_AUTHORITY = false;
        ConstantHolder.AI_ROBOT_SHOW_STATUS = false;
        ConstantHolder.COMPRESS = false;
    }

    private static WebViewActivity open(Intent extras) {
        // setup runs the activity through create, start and resume, so the WebView and its bridges
        // exist on return.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Runs the tasks posted to the main thread, which is where the bridge's replies are
        // evaluated.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The event id is always "ev1", which is what reply() expects in the reply's tail.
     */
    private void invoke(String name, String args) {
        ((CustomWebInteractive) shadowOf(page.mWebView).getJavascriptInterface("FlameJSBridge"))
                .jsCallNative(name, args, "ev1");
        idle();
    }

    /** The param object of the last nativeCallJs for this page's event. */
    private JSONObject reply() {
        String js = shadowOf(page.mWebView).getLastEvaluatedJavascript();
        // Example: "javascript:nativeCallJs({\"x\":1},'ev1',false);" loses its head and tail,
        // leaving {"x":1} to parse. On a mismatch the assertion message shows the whole script.
        String head = "javascript:nativeCallJs(", tail = ",'ev1',false);";
        assertTrue(js, js != null && js.startsWith(head) && js.endsWith(tail));
        return JSON.parseObject(js.substring(head.length(), js.length() - tail.length()));
    }

    private JSONObject call(String name, String args) {
        invoke(name, args);
        return reply();
    }

    /** Waits up to ~5 s of real time for a reply other than {@code before}. */
    private JSONObject awaitReply(String before) throws InterruptedException {
        // 100 rounds of 50 ms give about 5 s. Comparing with before keeps an earlier reply from
        // being taken as the new one, and a null before accepts any reply.
        for (int i = 0; i < 100; i++) {
            idle();
            String js = shadowOf(page.mWebView).getLastEvaluatedJavascript();
            if (js != null && !js.equals(before)) {
                return reply();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no reply");
    }

    private Intent started(Class<? extends Activity> cls, int requestCode) {
        // Each call consumes the next started-for-result intent, so the calls must follow the
        // order the bridge starts activities.
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    @Test
    public void appAndDeviceInfo() {
        assertEquals(page.getString(R.string.app_name), call("getAppName", "").getString("appName"));
        JSONObject info = call("getSystemInfo", "");
        assertEquals(0, (int) info.getInteger("error"));
        assertEquals("Android", info.getString("platform"));
        // The version in the system info must equal what getVersion reports separately.
        assertEquals(call("getVersion", "").getString("appVersion"), info.getString("version"));
        // a name the bridge lacks answers 9999 on the same event
        ((CustomWebInteractive) shadowOf(page.mWebView).getJavascriptInterface("FlameJSBridge"))
                .jsCallNative("noSuchMethod", "{}", "ev1");
        idle();
        // This reply is looked for in the last loaded URL, not in the evaluated script that
        // reply() reads.
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl().contains("\"error\":\"9999\""));
    }

    @Test
    public void auth() throws Exception {
        // With no token stored yet the call answers error 102.
        assertEquals(102, (int) call("getLoginToken", "").getInteger("error"));
        LoginHelper.INSTANCE.putLoginToken(page, "tok-1");
        assertEquals("tok-1", call("getLoginToken", "").getString("token"));
        // A setVerifyType without loginType is refused with the same 102.
        assertEquals(102, (int) call("setVerifyType", "{}").getInteger("error"));
        call("setVerifyType", "{\"loginType\":\"02\"}");
        assertEquals("02", call("getVerifyType", "").getString("result"));
        // way 03 counts as 01 once the phone has changed
        call("setVerifyType", "{\"loginType\":\"03\"}");
        assertEquals("03", call("getVerifyType", "").getString("result"));
        SPHelper.putBoolean(page, LoginHelper.SP_IS_PHONE_CHANGED, true);
        assertEquals("01", call("getVerifyType", "").getString("result"));
        SPHelper.putString(page, LoginHelper.SP_LOGIN_INFO, "{\"persName\":\"Li\"}");
        assertEquals("Li", call("getUserInfo", "").getString("persName"));
        // The sign is the same AESencrypt output the pattern lock view sends, so both paths give
        // the page matching values.
        assertEquals(EncryptUtils.AESencrypt("1235"), call("patternLockSign", "{\"password\":\"1235\"}").getString("sign"));
        // The code depends on the clock, so only its presence is checked.
        assertFalse(call("totpCode", "{\"token\":\"JBSWY3DPEHPK3PXP\"}").getString("code").isEmpty());
        invoke("logout", "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void contacts() {
        assertEquals(102, (int) call("getOrganize", "{}").getInteger("error"));
        // A search succeeds even where getOrganize, with the same empty setup, reports 102.
        assertEquals(0, (int) call("contactSearch", "{\"keyword\":\"zhang\"}").getInteger("error"));
    }

    @Test
    public void cacheClipboardAndLeaveConfirm() {
        assertTrue(call("setCacheData", "{\"key\":\"k1\",\"value\":\"v1\"}").getBoolean("success"));
        // The cached value is readable straight from HZFConfig, so the bridge stores it there.
        assertEquals("v1", HZFConfig.getInstance().getString("k1", ""));
        assertEquals("v1", call("getCacheData", "{\"key\":\"k1\"}").getString("result"));
        call("removeCacheData", "{\"key\":\"k1\"}");
        // A removed key reads back as the empty string, not as a missing field.
        assertEquals("", call("getCacheData", "{\"key\":\"k1\"}").getString("result"));

        call("copyToPasteboard", "{\"text\":\"hello\"}");
        assertEquals("hello", call("getClipboardData", "").getString("result"));

        // Registered for this page's URL and the "back" effect, so the next back press shows a
        // dialog instead of finishing.
        call("enableLeaveConfirm", "{\"url\":\"" + URL + "\",\"effect\":[\"back\"],\"title\":\"Leave?\"}");
        page.onBackPressed();
        idle();
        assertFalse(page.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        // Disabling by the same URL restores the plain back press, which finishes the page.
        call("disableLeaveConfirm", "{\"url\":\"" + URL + "\"}");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void navigation() {
        invoke("openWeex", "{\"url\":\"http://127.0.0.1/a.js\"}");
        assertEquals("http://127.0.0.1/a.js", started(WeexActivity.class, 10410).getStringExtra("weex_url"));
        // The success reply to openWeex comes only after the Weex activity returns RESULT_OK.
        shadowOf(page).receiveResult(new Intent(page, WeexActivity.class), Activity.RESULT_OK, null);
        idle();
        assertTrue(reply().getBoolean("success"));

        invoke("openWebView", "{\"url\":\"http://127.0.0.1/b.html\",\"title\":\"B\"}");
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/b.html", web.getStringExtra("web_view_url"));

        // Both permissions are granted up front, so only the granted path of callPhone is covered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG);
        invoke("callPhone", "{\"param\":\"10086\"}");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The param value becomes the tel: URI of an ACTION_CALL intent.
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(reply().getBoolean("success"));
        invoke("openSystemBrowser", "{\"param\":\"http://127.0.0.1/c\"}");
        assertEquals("http://127.0.0.1/c", shadowOf(page).getNextStartedActivity().getDataString());
        invoke("closePage", "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void network() throws Exception {
        try (LocalGateway gateway = new LocalGateway()) {
            // One canned answer is keyed by API name for getRequestResult; the other is a plain
            // path for the raw request call.
            gateway.api("emas.oa.test.query", "{\"successed\":true,\"returnObject\":{\"n\":1}}");
            gateway.path("/plain", new MockResponse().setBody("{\"x\":2}"));
            invoke("getRequestResult", "{\"url\":\"emas.oa.test.query\",\"version\":\"1.0\",\"type\":\"POST\",\"dataList\":{\"a\":\"b\"}}");
            JSONObject r = awaitReply(null);
            assertEquals(1, (int) r.getJSONObject("returnObject").getInteger("n"));
            // Confirms the call really reached the gateway under that API name.
            assertNotNull(gateway.request("emas.oa.test.query"));

            // Captured so awaitReply skips the first request's reply and waits for the second.
            String before = shadowOf(page.mWebView).getLastEvaluatedJavascript();
            // With object true the body comes back parsed under "result", as the next assertion
            // reads it.
            invoke("request", "{\"url\":\"" + gateway.url("/plain") + "\",\"method\":\"GET\",\"object\":true}");
            assertEquals(2, (int) awaitReply(before).getJSONObject("result").getInteger("x"));
        }
    }

    @Test
    public void location() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = page.getSystemService(LocationManager.class);
        // GPS is enabled and a fix is simulated before the call, so the bridge has a last location
        // to report.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        invoke("getLocationInfo", "{}");
        assertEquals(30.25, awaitReply(null).getDoubleValue("latitude"), 1e-6);
    }

    @Test
    public void mediaCaptureEntries() {
        invoke("chooseImage", "{\"count\":3}");
        // The count becomes the selector's max_select_count extra under request code 10405.
        assertEquals(3, started(ImageSelectorActivity.class, 10405).getIntExtra("max_select_count", -1));
        // The waterMarker option uses its own request code, 10406.
        invoke("chooseImage", "{\"waterMarker\":true}");
        started(ImageSelectorActivity.class, 10406);
        invoke("chooseImageBase64", "{}");
        Intent pick = started(ImageSelectorActivity.class, 10396);
        // a cancelled pick answers result 0
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(0, (int) reply().getInteger("result"));
        invoke("takeIDCardPhoto", "{}");
        started(ImageSelectorActivity.class, 10010);
        invoke("recordVideo", "{}");
        started(Camera2RecordActivity.class, 10400);
        invoke("getScanResult", "{}");
        started(ScanActivity.class, 49374);
        // Storage permission is granted first, since fileSelect is the only entry here that needs
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        invoke("fileSelect", "{\"data\":{\"maxCount\":2}}");
        started(FileSelectorActivity.class, 10398);
        assertFalse(call("getQRCodeImg", "{\"content\":\"hello\"}").getString("result").isEmpty());
    }

    private File picture(String name) throws Exception {
        // A 40 by 30 PNG in the cache directory; its width lets tests recognise the picture after
        // a round trip.
        File photo = new File(page.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** A picked picture comes back as Base64, compressed first (the default). */
    @Test
    public void chosenImageComesBackAsBase64() throws Exception {
        invoke("chooseImageBase64", "{}");
        Intent pick = started(ImageSelectorActivity.class, 10396);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("pick.png").getPath());
        String before = shadowOf(page.mWebView).getLastEvaluatedJavascript();
        // Paths go back in the select_result list. The Base64 reply is produced off the main
        // thread, hence awaitReply from before.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        JSONObject r = awaitReply(before);
        assertTrue(r.getBoolean("success"));
        byte[] image = Base64.decode(r.getJSONArray("result").getString(0), Base64.DEFAULT);
        // A decoded width of 40 shows the reply holds the picked picture.
        assertEquals(40, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
    }

    /** A downloaded picture is handed to the page and saved to the gallery. */
    @Test
    public void downloadedImageReachesThePageAndTheGallery() throws Exception {
        // Real PNG bytes are served as the download, so the page's file and the gallery copy can
        // be compared byte for byte.
        byte[] png = Files.readAllBytes(picture("source.png").toPath());
        try (LocalGateway gateway = new LocalGateway()) {
            gateway.path("/files/pic.png", new MockResponse().setBody(new Buffer().write(png)));
            invoke("download", "{\"url\":\"" + gateway.url("/files/pic.png") + "\",\"fileName\":\"pic.png\"}");
            JSONObject r = awaitReply(null);
            assertTrue(r.getBoolean("success"));
            assertArrayEquals(png, Files.readAllBytes(new File(r.getString("filePath")).toPath()));
            // the gallery's copy, written through the media provider after the reply
            Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
            byte[] saved = new byte[0];
            // Polls for up to about 5 s, until an insert has been recorded and the full length has
            // been read.
            for (int i = 0; i < 100 && saved.length < png.length; i++) {
                Thread.sleep(50);
                if (!shadowOf(page.getContentResolver()).getInsertStatements().isEmpty()) {
                    try (InputStream in = page.getContentResolver().openInputStream(image)) {
                        saved = in.readAllBytes();
                    }
                }
            }
            assertArrayEquals(png, saved);
        }
    }

    @Test
    public void audio() throws Exception {
        try (LocalGateway gateway = new LocalGateway()) {
            gateway.path("/tts", new MockResponse().setBody("RIFF"));
            // The TTS endpoint is pointed at the gateway through the properties. Every media
            // source reports a 1000 ms duration with no preparation delay, so playback can start.
            PropertiesHelper.INSTANCE.mProperties.setProperty("TTS", gateway.url("/tts"));
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            invoke("startSpeechSynthesizer", "{\"param\":\"hello\"}");
            assertTrue(awaitReply(null).getBoolean("success"));
            // The synthesizer request carries the page's text in its JSON body.
            assertTrue(gateway.requests().get(0).getBody().readUtf8().contains("\"text\":\"hello\""));
            assertTrue(call("stopSpeechSynthesizer", "").getBoolean("success"));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(call("openVoiceRecord", "{\"onlyRecord\":true,\"fileType\":\"pcm\"}").getBoolean("success"));
        assertTrue(call("cancelVoiceRecord", "{\"isCancel\":true}").getBoolean("success"));
    }

    @Test
    public void share() {
        // A share with no fields is refused with error 102.
        assertEquals(102, (int) call("share", "{}").getInteger("error"));
        assertTrue(call("share", "{\"channelType\":\"system\",\"contentType\":\"text\",\"content\":\"hi\"}").getBoolean("success"));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The system channel hands the text to an ACTION_CHOOSER intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void aiRobot() {
        // Without the authority flag, showAiRobot answers 101 and the status stays false; reset()
        // clears the flag afterwards.
        assertEquals(101, (int) call("showAiRobot", "").getInteger("error"));
        assertFalse(call("getAiRobotStatus", "").getBoolean("status"));
        ConstantHolder.AI_ROBOT_AUTHORITY = true;
        assertTrue(call("showAiRobot", "").getBoolean("success"));
        assertTrue(call("getAiRobotStatus", "").getBoolean("status"));
    }

    /** The models that skip ID-card recognition still get the photo back. */
    @Test
    public void idCardPhotoWithoutRecognition() throws Exception {
        // The device model is set before the call, since the bridge chooses the no-recognition
        // path from it.
        ShadowBuild.setModel("vivo X21A");
        SPHelper.putString(page, LoginHelper.SP_LOGIN_INFO, "{\"persName\":\"Li\",\"operNo\":\"007\"}");
        invoke("takeIDCardPhoto", "{}");
        Intent pick = started(ImageSelectorActivity.class, 10010);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("card.png").getPath());
        String before = shadowOf(page.mWebView).getLastEvaluatedJavascript();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        JSONObject r = awaitReply(before);
        assertFalse(r.getString("imageData").isEmpty());
        // The reply carries imageData but no data field, so the photo returns without a
        // recognition result.
        assertFalse(r.containsKey("data"));
    }

    @Test
    public void eventsNameTheirListener() {
        // Built directly, outside the bridge. fireEvent names the listener in nativeFireEvent and
        // passes the JSON param, here an empty object.
        new H5ParamData(page, page.mWebView, "ev1", "{}").fireEvent("signKeyboardInput", new JSONObject());
        idle();
        assertEquals("javascript:nativeFireEvent('signKeyboardInput',{});",
                shadowOf(page.mWebView).getLastEvaluatedJavascript());
    }

    /** The older page bridge, named "android" for finance pages ("account" for the rest). */
    @Test
    public void innerPageBridge() throws Exception {
        // This url_type registers the older bridge as "android"; the page is reopened so the extra
        // takes effect.
        page = open(new Intent().putExtra("web_view_url", URL).putExtra("url_type", "url_type_caiwu"));
        WebViewActivity.WebInteractive bridge =
                (WebViewActivity.WebInteractive) shadowOf(page.mWebView).getJavascriptInterface("android");
        LoginHelper.INSTANCE.putLoginToken(page, "tok-2");
        // The token is returned directly by the method, not through evaluated script.
        assertEquals("tok-2", bridge.js2nativeGetUserToken());
        assertTrue(bridge.copy("abc"));
        assertEquals("abc", bridge.paste());
        bridge.toWeex("{\"url\":\"http://127.0.0.1/w.js\",\"fullScreen\":true}");
        assertEquals("http://127.0.0.1/w.js", shadowOf(page).getNextStartedActivity().getStringExtra("weex_url"));
        try (LocalGateway gateway = new LocalGateway()) {
            gateway.api("emas.oa.test.list", "{\"successed\":true,\"returnObject\":{\"n\":3}}");
            bridge.getRequestResult("{\"url\":\"emas.oa.test.list\",\"version\":\"1.0\",\"type\":\"POST\",\"dataList\":{}}");
            String js = null;
            // This bridge answers by loading a RequestResult( URL, so the loop polls the last
            // loaded URL, for up to about 5 s.
            for (int i = 0; i < 100 && (js == null || !js.startsWith("javascript:RequestResult(")); i++) {
                idle();
                Thread.sleep(50);
                js = shadowOf(page.mWebView).getLastLoadedUrl();
            }
            // Strips the "javascript:RequestResult(" prefix and the closing parenthesis, then
            // parses the JSON between them.
            JSONObject result = JSON.parseObject(js.substring("javascript:RequestResult(".length(), js.length() - 1));
            assertEquals("1", result.getString("result"));
            // callbackData holds the gateway's body unchanged, so the n from the canned answer
            // shows through.
            assertEquals(3, (int) result.getJSONObject("callbackData").getJSONObject("returnObject").getInteger("n"));
        }
    }

    /** Live pages get the APP bridge: a course click with the live token opens the player. */
    @Test
    public void liveAppBridge() {
        page = open(new Intent().putExtra("web_view_url", URL).putExtra("url_type", "live"));
        NimWebInteractive app = (NimWebInteractive) shadowOf(page.mWebView).getJavascriptInterface("APP");
        // LIVE_TOKEN is static, so it is saved here and restored in finally for the tests that
        // follow.
        String old = ConstantHolder.LIVE_TOKEN;
        ConstantHolder.LIVE_TOKEN = "live-1";
        try {
            app.clickCourseList("{\"token\":\"bad\",\"webcastType\":\"1\"}");
            // A token other than LIVE_TOKEN starts no activity.
            assertNull(shadowOf(page).getNextStartedActivity());
            app.clickCourseList("{\"token\":\"live-1\",\"webcastType\":\"1\",\"roomPullUrl\":\"http://127.0.0.1/live.flv\"}");
            Intent live = shadowOf(page).getNextStartedActivity();
            assertEquals(NELivingActivity.class.getName(), live.getComponent().getClassName());
            // The matching token opens the player with the room pull URL passed on as an extra.
            assertEquals("http://127.0.0.1/live.flv", live.getStringExtra("roomPullUrl"));
        } finally {
            ConstantHolder.LIVE_TOKEN = old;
        }
    }
}
