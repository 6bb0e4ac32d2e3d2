/*
 * Renders Weex pages in WeexActivity, WeexDialogActivity and WeexFragment and checks how each
 * reacts. The tests cover the bundle URL the page was given, the lifecycle events sent into the
 * page, the error panel and its reload button, and refreshes posted on the default EventBus. Each
 * test idles the main looper after setup so the render work posted during creation runs before the
 * asserts. The app status is set to 1 around each test and back to -1 afterwards.
 */
package com.bravero.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bravero.im.util.AppStatusManager;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Weex pages: render by URL through the engine, lifecycle events into the page, the error panel and reload. */
@RunWith(RobolectricTestRunner.class)
public class WeexPagesTest {

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
    }

    @After
    public void tearDown() {
        AppStatusManager.getInstance().setAppStatus(-1);
    }

    /**
     * Keeps the event types in the order they were sent and drops any starting with "keyBoard", so
     * only lifecycle events are compared.
     */
    private static List<String> events(WXSDKInstance instance) {
        List<String> types = new ArrayList<>();
        for (WXSDKInstance.Event e : instance.getEvents()) {
            if (!e.type.startsWith("keyBoard")) {
                types.add(e.type);
            }
        }
        return types;
    }

    @Test
    public void weexActivityRendersTheUrlAndTellsThePageItsLifecycle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class)
                .putExtra("weex_url", "http://127.0.0.1/oa/notice.js");
        ActivityController<WeexActivity> controller = Robolectric.buildActivity(WeexActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WeexActivity page = controller.get();
        WXSDKInstance instance = page.getmWXSDKInstance();

        assertEquals("http://127.0.0.1/oa/notice.js", instance.getBundleUrl());
        assertTrue(page.getmWeexContainer().getChildAt(0) instanceof RenderContainer);
        // setup gave onStart and onResume. pause, stop, restart and resume add onPause, onStop,
        // becomActive, onStart and onResume. Only the first seven are compared, because more
        // events may follow.
        controller.pause().stop().restart().resume();
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "becomActive", "onStart", "onResume"),
                events(instance).subList(0, 7));
    }

    @Test
    public void helloWorldAssetRendersLocally() {
        // A bare file name such as "HelloWorld.js" must render from the app's assets, with no
        // network, and show no error panel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexDialogActivity.class)
                .putExtra("weex_url", "HelloWorld.js");
        WeexDialogActivity page = Robolectric.buildActivity(WeexDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HelloWorld", page.mWXSDKInstance.getPageName());
        assertEquals(View.GONE, page.rlError.getVisibility());
    }

    @Test
    public void failedRenderShowsTheErrorPanelAndReloadRendersAgain() {
        // An empty URL makes instance creation fail. The panel is shown, and its text contains the
        // create-instance error code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class).putExtra("weex_url", "");
        WeexActivity page = Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.rlError.getVisibility());
        assertTrue(page.tvError.getText().toString().contains("wx_create_instance_error"));

        WXSDKInstance first = page.mWXSDKInstance;
        // Reload uses whatever mWeexURL holds when it is clicked. It destroys the old instance and
        // renders the new URL in a new one.
        page.mWeexURL = "http://127.0.0.1/oa/notice.js";
        page.btnReload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isDestroyed());
        assertEquals(View.GONE, page.rlError.getVisibility());
        assertEquals("http://127.0.0.1/oa/notice.js", page.mWXSDKInstance.getBundleUrl());

        // An exception with code "-2013" must not bring the panel back.
        page.onException(page.mWXSDKInstance, "-2013", "ignored");
        assertEquals(View.GONE, page.rlError.getVisibility());
    }

    @Test
    public void pageOpenedByItsDataUriRefreshesWhenItsNameIsPosted() {
        android.net.Uri uri = android.net.Uri.parse("http://127.0.0.1/oa/CalendarDetails.js");
        // The URL is passed as the intent data and again as the "url" extra, as the WEEX action
        // intent carries it.
        Intent intent = new Intent("com.taobao.android.intent.action.WEEX", uri,
                RuntimeEnvironment.getApplication(), WeexActivity.class).putExtra("url", uri);
        WeexActivity page = Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WXSDKInstance before = page.mWXSDKInstance;
        assertEquals(uri.toString(), before.getBundleUrl());

        // The asserts follow each post with no looper idle, so the refresh must happen during
        // post. Only a currentUrl that matches the page's file name, here CalendarDetails.js and
        // not home.js, builds a new instance for the same URL.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Intent("REFRESH_WEEX_VIEW").putExtra("currentUrl", "home.js"));
        assertSame(before, page.mWXSDKInstance);
        org.greenrobot.eventbus.EventBus.getDefault().post(new Intent("REFRESH_WEEX_VIEW").putExtra("currentUrl", "CalendarDetails.js"));
        assertNotSame(before, page.mWXSDKInstance);
        assertEquals(uri.toString(), page.mWXSDKInstance.getBundleUrl());
    }

    @Test
    public void weexFragmentRetriesFiveTimesBeforeThePanelAndRefreshesOnEvent() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeexFragment fragment = WeexFragment.newInstance("home.js");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "home.js").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is given only "home.js", and it renders a full bundle URL ending in
        // "/home.js".
        assertTrue(fragment.getmWXSDKInstance().getBundleUrl().endsWith("/home.js"));

        // Each of the first five "-1002" errors destroys the failed instance and retries with the
        // panel hidden. The sixth shows the panel.
        for (int i = 0; i < 5; i++) {
            WXSDKInstance failed = fragment.getmWXSDKInstance();
            fragment.onException(failed, "-1002", "network");
            assertTrue(failed.isDestroyed());
            assertEquals(View.GONE, fragment.rlError.getVisibility());
        }
        fragment.onException(fragment.getmWXSDKInstance(), "-1002", "network");
        assertEquals(View.VISIBLE, fragment.rlError.getVisibility());

        // Reload hides the panel. Refresh events then replace the instance only when currentUrl
        // matches the fragment's file name.
        fragment.btnReload.performClick();
        assertEquals(View.GONE, fragment.rlError.getVisibility());
        WXSDKInstance before = fragment.getmWXSDKInstance();
        org.greenrobot.eventbus.EventBus.getDefault().post(new Intent("REFRESH_WEEX_VIEW").putExtra("currentUrl", "other.js"));
        assertSame(before, fragment.getmWXSDKInstance());
        org.greenrobot.eventbus.EventBus.getDefault().post(new Intent("REFRESH_WEEX_VIEW").putExtra("currentUrl", "home.js"));
        assertNotSame(before, fragment.getmWXSDKInstance());
    }
}
