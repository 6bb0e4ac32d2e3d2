/*
 * Tests drive NimWebInteractive, the JS bridge of a course web page, to open NELivingActivity and
 * then act on the screen it opens. setUp stores login info and puts the live token and user info
 * into ConstantHolder statics, then builds a plain Activity to stand as the course page; tearDown
 * clears those statics. open() sends clickCourseList JSON, takes the intent the course page
 * started and builds the live screen from it. Each test then clicks player controls or calls the
 * bridge, idles the main looper, and checks player state, view visibility and the last javascript:
 * URL loaded into the chat WebView.
 */
package com.bravero.im.nelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bravero.im.R;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.util.AppStatusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A live or recorded course opened from the course page plays through the player kit beside its chat page. */
@RunWith(RobolectricTestRunner.class)
public class NELivingTest {

    /**
     * Rebuilt in setUp for each test; the tests also call it directly, as the chat page's JS
     * would.
     */
    private NimWebInteractive bridge;

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        SPHelper.putString(RuntimeEnvironment.getApplication(), LoginHelper.SP_LOGIN_INFO, "{\"persName\":\"Lin\"}");
        // Matches the token "lt-1" in the JSON that open() sends.
        ConstantHolder.LIVE_TOKEN = "lt-1";
        ConstantHolder.LIVE_USERINFO = "{\"userID\":\"u1\",\"deviceId\":\"d1\"}";
        Activity coursePage = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new NimWebInteractive(coursePage, new WebView(coursePage));
        // The activity is passed a second time through the setter, under the name the class uses.
        bridge.setActvity(coursePage);
    }

    @After
    public void tearDown() {
        AppStatusManager.getInstance().setAppStatus(-1);
        ConstantHolder.LIVE_TOKEN = null;
        ConstantHolder.LIVE_USERINFO = null;
    }

    /** The course page's JS asks for the room; the screen it opens is created (not yet idled). */
    private ActivityController<NELivingActivity> open(String webcastType, String pullUrl) {
        // In these tests, webcastType "2" gives a recorded course (isLiving false) and "1" gives a
        // live one (isLiving true).
        bridge.clickCourseList("{\"token\":\"lt-1\",\"webcastType\":\"" + webcastType + "\",\"chatRoomUrl\":"
                + "\"http://127.0.0.1/chat\",\"roomPullUrl\":\"" + pullUrl + "\",\"title\":\"Weekly talk\","
                + "\"liveNumFlag\":\"0\",\"waterMark\":\"0\"}");
        // bridge.context is the course page, so its next started intent is the room the JSON asked
        // for.
        Intent intent = shadowOf((Activity) bridge.context).getNextStartedActivity();
        return Robolectric.buildActivity(NELivingActivity.class, intent).setup();
    }

    @Test
    public void recordedCoursePlaysWithWatermarkAndTellsTheChatPage() {
        NELivingActivity live = open("2", "http://127.0.0.1/vod/1.m3u8").get();
        WebView chat = live.findViewById(R.id.web_view);
        // The chat WebView must expose the bridge under the JS name "APP".
        assertTrue(shadowOf(chat).getJavascriptInterface("APP") instanceof NimWebInteractive);
        assertEquals("Weekly talk", live.tv_title.getText().toString());
        assertFalse(live.isLiving);

        live.start.performClick();
        // Idling lets the player finish preparing before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.player.isPlaying());
        // Starting playback must tell the chat page through loadUrl with a sendToWeb start
        // message; pausing sends the matching stop message.
        assertEquals("javascript:sendToWeb('{\"type\":\"start\"}')", shadowOf(chat).getLastLoadedUrl());
        assertEquals(View.GONE, live.cover.getVisibility());
        assertEquals(View.VISIBLE, live.waterMark2.getVisibility());
        assertTrue(live.mProgressBar.isEnabled());

        live.play.performClick();
        assertTrue(live.mPaused);
        assertFalse(live.player.isPlaying());
        assertEquals("javascript:sendToWeb('{\"type\":\"stop\"}')", shadowOf(chat).getLastLoadedUrl());

        // Back must first tell the chat page to leave the room, then finish the screen.
        live.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:exitAndroidChatRoom()", shadowOf(chat).getLastLoadedUrl());
        assertTrue(live.isFinishing());
    }

    @Test
    public void chatPageAddsAndRemovesOverlaysAndShowsTheAudience() {
        NELivingActivity live = open("1", "rtmp://127.0.0.1/live/1").get();
        assertTrue(live.isLiving);
        // Type 0 adds a WebView overlay with the given width and right margin, aligned to the
        // parent's right edge; type 1 removes it.
        bridge.setWebView("{\"type\":0,\"url\":\"http://127.0.0.1/lottery?id=1\",\"width\":200,\"right\":16}");
        assertEquals(View.VISIBLE, live.rlLottery.getVisibility());
        assertEquals(1, live.rlLottery.getChildCount());
        WebView overlay = (WebView) live.rlLottery.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(16, params.rightMargin);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals("http://127.0.0.1/lottery?id=1", shadowOf(overlay).getLastLoadedUrl());

        bridge.setWebView("{\"type\":1,\"url\":\"http://127.0.0.1/lottery?id=2\"}");
        assertEquals(0, live.rlLottery.getChildCount());

        // An onlineMemberNum of 12 must show the audience label as the number with its suffix
        // appended.
        bridge.sendData("{\"onlineMemberNum\":12}");
        assertEquals(View.VISIBLE, live.tv_online.getVisibility());
        assertEquals("12观看", live.tv_online.getText().toString());
    }

    @Test
    public void liveStreamThatCannotBeOpenedShowsTheErrorAndStopsTheChatPage() {
        // A pull URL with no scheme is expected to fail to open, giving the error toast, a visible
        // cover and a stop message to the chat page.
        NELivingActivity live = open("1", "127.0.0.1/live/broken").get();
        live.start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(live.player.isPlaying());
        assertEquals("视频解析出错", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, live.cover.getVisibility());
        assertEquals("javascript:sendToWeb('{\"type\":\"stop\"}')",
                shadowOf((WebView) live.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
