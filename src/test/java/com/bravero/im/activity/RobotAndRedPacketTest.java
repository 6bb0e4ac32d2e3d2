package com.bravero.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bravero.im.R;
import com.bravero.im.emas.CommonEvent;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI robot floats over native screens once the page grants it, and a red packet opens its page. */
@RunWith(RobolectricTestRunner.class)
public class RobotAndRedPacketTest {
    private Application app;
    private LocalGateway gateway;
    private CommonEvent commonEvent;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SPHelper.sp = null;
        AppStatusManager.getInstance().setAppStatus(1);
        gateway = new LocalGateway();
        WebViewActivity home = page();
        commonEvent = (CommonEvent) WXSDKEngine.createModule("commonEvent", new WXSDKInstance(home));
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        AppStatusManager.getInstance().setAppStatus(-1);
        ActivityHelper.INSTANCE.mActivities.clear();
        ActivityHelper.INSTANCE.urls.clear();
        ConstantHolder.AI_ROBOT_AUTHORITY = false;
        ConstantHolder.AI_ROBOT_SHOW_STATUS = false;
        ConstantHolder.WEEX_URL = null;
        SPHelper.sp = null;
        PropertiesHelper.INSTANCE.mProperties = null;
    }

    @Test
    public void grantedRobotFloatsOnTheNextScreenAndATapOpensTheAssistant() {
        assertNull(page().robotFloatView);
        commonEvent.saveData(ConstantHolder.SHOW_AI_ROBOT, "1");
        WebViewActivity next = page();
        assertNotNull(next.robotFloatView);

        long t = SystemClock.uptimeMillis();
        next.robotFloatView.robotView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        next.robotFloatView.robotView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent assistant = shadowOf(next).getNextStartedActivity();
        assertEquals(WeexDialogActivity.class.getName(), assistant.getComponent().getClassName());
        assertEquals(ConstantHolder.AI_ROBOT_URL + "?url=", assistant.getStringExtra("weex_url"));
    }

    @Test
    public void redPacketBroadcastShowsTheDialogWhoseTapOpensThePacketPage() {
        commonEvent.saveData("RED_PACKET", "http://127.0.0.1/redpacket.js");
        WebViewActivity top = page();
        new MainActivity.RedPacketBroadcastReceiver().onReceive(app, new Intent("RED_PACKET"));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment packet = (DialogFragment) top.getFragmentManager().findFragmentByTag("RED_PACKET");
        packet.getView().findViewById(R.id.iv_rp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(top).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/redpacket.js", opened.getDataString());
        assertFalse(packet.getDialog() != null && packet.getDialog().isShowing());
    }

    private WebViewActivity page() {
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("web_view_url", gateway.url("/page.html"))).setup().get();
    }
}
