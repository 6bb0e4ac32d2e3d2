package com.bravero.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bravero.im.BraveRoApp;
import com.bravero.im.bean.JsSaveData;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.bravero.jpush.UserService;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.core.api.MTCorePrivatesApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** A push click reaches PushPendingActivity, which routes the message or parks it until login. */
@RunWith(RobolectricTestRunner.class)
public class PushPendingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        LoginHelper.INSTANCE.mIsInTheLogin = true;
    }

    @After
    public void tearDown() {
        AppStatusManager.getInstance().setAppStatus(-1);
        LoginHelper.INSTANCE.mIsInTheLogin = false;
        ConstantHolder.OFFLINE_MSG = null;
        ConstantHolder.HTML_DATA = null;
        ConstantHolder.WEEX_URL = null;
        EventBus.getDefault().removeAllStickyEvents();
        ActivityHelper.INSTANCE.mActivities.clear();
        ActivityHelper.INSTANCE.urls.clear();
    }

    private PushPendingActivity open(String pushMsg) {
        Intent intent = new Intent(app, PushPendingActivity.class).putExtra("pushMsg", pushMsg);
        PushPendingActivity activity = Robolectric.buildActivity(PushPendingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The push server sends a notification carrying {@code msgContent} and the user taps it. */
    private void clickPush(String msgContent) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("msgContent", msgContent);
        Intent push = new Intent(MTCommonConstants.ACTION_SERVICE).setPackage(app.getPackageName())
                .putExtra("type", "notification").putExtra("msg_id", "m1").putExtra("title", "t")
                .putExtra("content", "c").putExtra("extras", extras);
        Robolectric.buildService(UserService.class, push).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        shown.get(shown.size() - 1).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clickOnAPushOpensTheWeexPageItNames() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MTCorePrivatesApi.getRegistrationId(app), SPHelper.getString(app, LoginHelper.SP_CLIENT_ID));

        clickPush("{\"isWEEX\":\"01\",\"url\":\"http://127.0.0.1/page.js\"}");

        Intent pending = next();
        assertEquals(PushPendingActivity.class.getName(), pending.getComponent().getClassName());
        PushPendingActivity activity = Robolectric.buildActivity(PushPendingActivity.class, pending).setup().get();
        Intent weex = next();
        assertEquals(WeexActivity.class.getName(), weex.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page.js", weex.getData().toString());
        assertEquals("com.taobao.android.intent.action.WEEX", weex.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageTaskDetailAndRedPacketRoutes() throws Exception {
        open("{\"isWEEX\":\"00\",\"url\":\"http://127.0.0.1/news.html\"}");
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news.html", web.getStringExtra("web_view_url"));

        // A web message without a URL only closes the page.
        assertTrue(open("{\"isWEEX\":\"00\",\"url\":\"\"}").isFinishing());
        assertNull(next());

        // Task detail: the detail is asked from the gateway and shown over the top page.
        try (LocalGateway gateway = new LocalGateway()) {
            gateway.api("emas.oa.sanhua.bstTaskDetail.queryTaskDetail", "{\"returnobject\":{\"taskname\":\"T\"}}");
            Robolectric.buildActivity(QRCodeActivity.class).setup();
            next();
            PushPendingActivity detail = open("{\"isWEEX\":\"00\",\"detailFlag\":\"01\","
                    + "\"data\":{\"taskID\":\"T1\",\"userTaskNo\":\"U1\",\"preTask\":\"P1\",\"finishType\":\"01\","
                    + "\"state\":\"IN\",\"dealChannel\":\"01\"}}");
            for (int i = 0; i < 500 && !detail.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertTrue(detail.isFinishing());
            Intent shown = next();
            assertEquals(DetailsActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals("SH_DETAILS", shown.getStringExtra("type"));
            assertEquals("U1", shown.getStringExtra("userTaskNo"));
            assertEquals("P1", shown.getStringExtra("preTask"));
            assertEquals("T1", shown.getStringExtra("taskID"));
            assertEquals("01", shown.getStringExtra("finishType"));
            assertEquals("IN", shown.getStringExtra("state"));
            assertEquals("01", shown.getStringExtra("dealChannel"));
            assertEquals("{\"returnobject\":{\"taskname\":\"T\"}}", ConstantHolder.HTML_DATA);
            assertTrue(gateway.request("emas.oa.sanhua.bstTaskDetail.queryTaskDetail").getBody().readUtf8()
                    .contains("T1"));
        }

        SaveDataCatcher catcher = new SaveDataCatcher();
        EventBus.getDefault().register(catcher);
        open("{\"isWEEX\":\"02\",\"url\":\"http://127.0.0.1/packet.js\"}");
        EventBus.getDefault().unregister(catcher);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("RED_PACKET", catcher.last.getKey());
        assertEquals("http://127.0.0.1/packet.js", ConstantHolder.WEEX_URL);
    }

    @Test
    public void withoutLoginTheMessageIsParkedAndBadPayloadsOnlyClose() throws Exception {
        // A tap before the push client has its registration id goes through the splash screen.
        shadowOf(Looper.getMainLooper()).idle();
        ((BraveRoApp) app).pushInited = false;
        clickPush("{\"isWEEX\":\"02\"}");
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("{\"isWEEX\":\"02\"}", ConstantHolder.OFFLINE_MSG);

        LoginHelper.INSTANCE.mIsInTheLogin = false;
        String msg = "{\"isWEEX\":\"01\",\"url\":\"http://127.0.0.1/page.js\"}";
        assertTrue(open(msg).isFinishing());
        assertEquals(msg, ConstantHolder.OFFLINE_MSG);
        String verify = next().getComponent().getClassName();
        assertTrue(verify, verify.endsWith("LoginActivity") || verify.endsWith("PasswordActivity"));

        LoginHelper.INSTANCE.mIsInTheLogin = true;
        for (String bad : new String[]{"not json", "{\"url\":\"x\"}", "{\"isWEEX\":\"09\"}"}) {
            assertTrue(bad, open(bad).isFinishing());
            assertNull(bad, next());
        }
    }

    /** Sees the events posted while registered (other screens of earlier tests may consume sticky ones). */
    public static class SaveDataCatcher {
        JsSaveData last;

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(JsSaveData data) {
            last = data;
        }
    }
}
