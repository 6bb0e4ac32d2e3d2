/*
 * Opens WanderActivity as a Weex page would, by calling CommonEvent.openWander with document
 * fields, the routing tree JSON and a JSCallback that records what it receives. The tests then
 * check items, confirm the choice, and check the toast, the callback result and the request body
 * sent to the gateway. setUp stores a username and sets the app status, and tearDown undoes both
 * and clears the static callback and ActivityHelper's lists. The last test decodes the code shown
 * by QRCodeActivity.
 */
package com.bravero.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bravero.im.R;
import com.bravero.im.emas.CommonEvent;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Document routing tree (WanderActivity) opened by the Weex module, and the QR code page. */
@RunWith(RobolectricTestRunner.class)
public class WanderActivityTest {
    private static final String API = "emas.oa.officialdocument.offcialDocumentLiuZhuanqueren";
    /**
     * Tree: a stamp "1" node under pid "0" holding two stamp "0" users, plus one node with neither
     * pid nor stamp.
     */
    private static final String TREE = "{\"returnObject\":{\"nodeuser\":[{\"id\":\"d1\",\"pid\":\"0\",\"name\":\"Office\","
            + "\"stamp\":\"1\"},{\"id\":\"u1\",\"pid\":\"d1\",\"name\":\"Wang\",\"stamp\":\"0\"},{\"id\":\"u2\",\"pid\":\"d1\","
            + "\"name\":\"Zhao\",\"stamp\":\"0\"},{\"id\":\"u3\",\"name\":\"NoStamp\"}]}}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both callback methods add here, so the test sees one list whichever way the page is
     * answered.
     */
    private final List<Object> jsResults = new ArrayList<>();

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        // The stored username is what the confirm request sends as mobileuserid.
        LoginHelper.INSTANCE.putUsername(app, "zhang");
    }

    @After
    public void tearDown() {
        AppStatusManager.getInstance().setAppStatus(-1);
        LoginHelper.INSTANCE.putUsername(app, "");
        ConstantHolder.liuzJSCallback = null;
        ActivityHelper.INSTANCE.mActivities.clear();
        ActivityHelper.INSTANCE.urls.clear();
    }

    private WanderActivity openFromPage(String forwardMode) throws Exception {
        // The Weex instance needs a host activity, and a QRCodeActivity is used for it.
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(QRCodeActivity.class).setup().get());
        // Any start already recorded is dropped, so the intent read after openWander is the one
        // openWander started.
        shadowOf(app).getNextStartedActivity();
        // Creating the module through the engine binds it to the page instance, as a Weex page
        // call would.
        CommonEvent module = (CommonEvent) WXSDKEngine.createModule("commonEvent", page);
        module.openWander("{\"dataList\":{\"docid\":\"D7\",\"forwardid\":\"F1\",\"ac\":\"A\",\"nodeid\":\"N2\","
                + "\"forwardmode\":\"" + forwardMode + "\",\"serial\":\"S9\"}}", TREE, new JSCallback() {
            @Override
            public void invoke(Object data) {
                jsResults.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                jsResults.add(data);
            }
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        WanderActivity activity = Robolectric.buildActivity(WanderActivity.class, intent).setup().get();
        // Measuring and laying out the tree at 480x2000 makes its rows exist before the adapter is
        // used.
        activity.mTree.measure(0, 0);
        activity.mTree.layout(0, 0, 480, 2000);
        return activity;
    }

    @Test
    public void chosenUserIsSentAndThePageGetsSuccess() throws Exception {
        try (LocalGateway gateway = new LocalGateway()) {
            gateway.api(API, "{\"successed\":true}");
            WanderActivity activity = openFromPage("0");
            // Office and the stamp-less node are roots; Office is open at level 1, showing its two users.
            assertEquals(4, activity.mAdapter.getItemCount());
            // Position 1 is the office's first user, u1.
            activity.mAdapter.setChecked(1, true);
            activity.findViewById(R.id.text_wander_confirm).performClick();
            // Up to 500 rounds of 10 ms sleep plus 10 ms of looper time, waiting for the callback
            // from the confirm call.
            for (int i = 0; i < 500 && jsResults.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            assertEquals("success", jsResults.get(0));
            assertTrue(activity.isFinishing());
            // The body is URL-encoded, so it is decoded before checking. selectusers carries the
            // chosen ids, each followed by a comma, as in "u1,".
            String body = java.net.URLDecoder.decode(gateway.request(API).getBody().readUtf8(), "UTF-8");
            assertTrue(body, body.contains("\"selectusers\":\"u1,\"") && body.contains("\"docid\":\"D7\"")
                    && body.contains("\"serial\":\"S9\"") && body.contains("\"mobileuserid\":\"zhang\""));
        }
    }

    @Test
    public void handOverTakesOneUserOnlyAndAnEmptyChoiceIsRefused() throws Exception {
        WanderActivity activity = openFromPage("0");
        activity.findViewById(R.id.text_wander_confirm).performClick();
        assertEquals("选择为空", ShadowToast.getTextOfLatestToast());
        // Checking the office checks both its users; the office itself (stamp 1) is not sent.
        activity.mAdapter.setChecked(0, true);
        activity.findViewById(R.id.text_wander_confirm).performClick();
        assertEquals("移交的时候只能移交给一个接收用户", ShadowToast.getTextOfLatestToast());
        assertTrue(jsResults.isEmpty());

        // Forward mode "1". Checking only the stamp-less root still gives the empty-choice toast,
        // so that node is not counted as a receiver.
        WanderActivity copy = openFromPage("1");
        copy.mAdapter.setChecked(3, true);
        copy.findViewById(R.id.text_wander_confirm).performClick();
        assertEquals("选择为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodePageShowsANewReadableCodeEachTime() throws Exception {
        String first = decode(Robolectric.buildActivity(QRCodeActivity.class).setup().get());
        String second = decode(Robolectric.buildActivity(QRCodeActivity.class).setup().get());
        // Each opening must show a 32-character lowercase hex value that differs from the last,
        // and must start no other activity.
        assertTrue(first, first.matches("[0-9a-f]{32}"));
        assertNotEquals(first, second);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Copies the ImageView's bitmap into an ARGB pixel array, which RGBLuminanceSource converts to
     * luminance for the QR reader.
     */
    private static String decode(QRCodeActivity activity) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // the page's code alone, with its one-module margin: read as a pure code (the finder-pattern search misses ~1.5%)
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
