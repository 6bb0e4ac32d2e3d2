/*
 * Robolectric tests for three web-backed activities: the mail page, the purchase page and the
 * error screen. open() builds any BaseActivity with the given extras and runs it through setup.
 * The mail test checks that the page's cookie is copied into shared preferences while it is open
 * and cleared when it is destroyed. The error tests stub an IP lookup and the recordWebExp API in
 * LocalGateway, then check that the failure record is posted when a network is present or written
 * to the DetectionLogHelper log when offline, and uploaded later from that log.
 */
package com.bravero.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.bravero.im.util.networkdetection.DetectionLogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.MockResponse;

/** The mail and purchase web pages that CommonEvent opens, and the load-failure screen that AdDownload opens. */
@RunWith(RobolectricTestRunner.class)
public class MailPurchaseErrorTest {

    @Before
    public void started() {
        // Set before each activity is built, since every test opens one.
        AppStatusManager.getInstance().setAppStatus(1);
    }

    /**
     * Copies all extras of the given intent onto an intent that targets cls.
     */
    private static <T extends BaseActivity> ActivityController<T> open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    @Test
    public void emailKeepsTheMailCookieWhileOpen() {
        String url = "http://127.0.0.1/mail/login";
        ActivityController<EmailActivity> controller = open(EmailActivity.class, new Intent().putExtra("email_url", url));
        EmailActivity mail = controller.get();
        WebView web = mail.mWebView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // outside debug builds http links are reloaded as https
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/mail/inbox"));
        assertEquals("https://127.0.0.1/mail/inbox", shadowOf(web).getLastLoadedUrl());

        // Once the page finishes loading, the cookie for the mail URL is copied into shared
        // preferences; destroying the activity sets it back to an empty string.
        CookieManager.getInstance().setCookie(url, "JSESSIONID=abc");
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("JSESSIONID=abc", SPHelper.getString(mail, "sp_email_cookie"));
        controller.pause().stop().destroy();
        assertEquals("", SPHelper.getString(mail, "sp_email_cookie"));
    }

    @Test
    public void purchasePageOpensHtmlAttachmentsAsPages() {
        PurchaseWebViewActivity page = open(PurchaseWebViewActivity.class,
                new Intent().putExtra("web_view_url", "http://127.0.0.1/buy.html")).get();
        assertEquals("http://127.0.0.1/buy.html", shadowOf(page.mWebView).getLastLoadedUrl());
        // The page exposes a JavaScript object named "android"; its showFiles opens an html
        // address as another purchase page rather than as a file preview.
        PurchaseWebViewActivity.WebInteractive bridge =
                (PurchaseWebViewActivity.WebInteractive) shadowOf(page.mWebView).getJavascriptInterface("android");
        bridge.showFiles("http://127.0.0.1/order.html");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PurchaseWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/order.html", next.getStringExtra("web_view_url"));
        // The close image finishes the page.
        page.findViewById(R.id.img_email_close).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * The /ipJson stub supplies the local IP written into the record; the error text shown
     * includes the errorMsg extra.
     */
    private static ErrorActivity openError(LocalGateway gateway) {
        gateway.path("/ipJson", new MockResponse().setBody("{\"ip\":\"127.0.0.1\"}"));
        gateway.api("emas.oa.mobile.recordWebExp.post", "{\"successed\":true}");
        ErrorActivity error = open(ErrorActivity.class, new Intent()
                .putExtra("errorUrl", "emas.oa.pageQuery.queryIsUpdate3").putExtra("errorMsg", "FAIL_SYS_TIMEOUT")).get();
        assertEquals("加载失败，错误码:FAIL_SYS_TIMEOUT", ((TextView) error.findViewById(R.id.tv_error)).getText().toString());
        return error;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds; if nothing was posted,
     * request() still returns null and getBody() throws, which fails the test.
     */
    private static String awaitRecord(LocalGateway gateway) throws Exception {
        for (int i = 0; i < 100 && gateway.request("emas.oa.mobile.recordWebExp.post") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return gateway.request("emas.oa.mobile.recordWebExp.post").getBody().readUtf8();
    }

    @Test
    public void errorScreenShowsTheCodeAndSendsTheFailureWhenOnline() throws Exception {
        try (LocalGateway gateway = new LocalGateway()) {
            ErrorActivity error = openError(gateway);
            // The posted body holds a records array whose content field is itself a JSON string,
            // so it is parsed a second time.
            JSONObject record = JSON.parseObject(awaitRecord(gateway)).getJSONArray("records").getJSONObject(0);
            JSONObject content = JSON.parseObject(record.getString("content"));
            assertEquals("FAIL_SYS_TIMEOUT", content.getString("errorMsg"));
            // networkValid is filled from the connection state; localIp is the address returned by
            // the /ipJson stub.
            assertEquals("已联网", content.getString("networkValid"));
            assertEquals("127.0.0.1", content.getString("localIp"));
            // Once the record is sent, nothing is kept in the log.
            assertEquals("", DetectionLogHelper.readLog(error));
            error.findViewById(R.id.btn_quit).performClick();
            assertTrue(error.isFinishing());
        }
    }

    @Test
    public void errorScreenKeepsTheFailureInTheLogWhenOffline() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info, the error screen treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try (LocalGateway gateway = new LocalGateway()) {
            ErrorActivity error = openError(gateway);
            String log = null;
            // Polls the log up to 100 times, 50 ms apart, until the record has been written.
            for (int i = 0; i < 100 && (log == null || log.isEmpty()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                log = DetectionLogHelper.readLog(error);
            }
            // The log holds one JSON record per line; the first line is this failure.
            JSONObject record = JSON.parseObject(log.split("\n")[0]);
            JSONObject content = JSON.parseObject(record.getString("content"));
            assertEquals("FAIL_SYS_TIMEOUT", content.getString("errorMsg"));
            assertEquals("未联网", content.getString("networkValid"));
            // Nothing is posted while offline.
            assertEquals(null, gateway.request("emas.oa.mobile.recordWebExp.post"));
            // the next start (AdDownload) sends what the log holds
            DetectionLogHelper.uploadLog(error);
            assertTrue(awaitRecord(gateway).contains("FAIL_SYS_TIMEOUT"));
        }
    }
}
