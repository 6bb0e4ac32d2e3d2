/*
 * Creates each native component by its registered type name through WXSDKEngine, as a page
 * template would, on the instance of a WeexActivity opened in setUp. The create helper fills the
 * component's attributes, subscribes the page to named events and checks that a host view exists.
 * Tests then call component methods with JSON arguments or drive the views directly, and read the
 * results from fields or from the last events on the page instance's event list. The app status is
 * set before the activity is built and reset afterwards.
 */
package com.bravero.im.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bravero.im.activity.WeexActivity;
import com.bravero.im.emas.FullscreenVideoView;
import com.bravero.im.util.AppStatusManager;
import com.bravero.im.view.patternlock.PatternLockWeexView;
import com.bravero.im.view.picker.WeexDatePicker;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native components BraveRoApp registers, created through the engine's registry as a page's template would. */
@RunWith(RobolectricTestRunner.class)
public class WeexComponentsTest {

    /**
     * The instance owned by the WeexActivity, so components are created against a live activity
     * context.
     */
    private WXSDKInstance page;
    /**
     * Counter for component refs; each create call takes the next value, so refs within one test
     * are "1", "2", "3" and so on.
     */
    private int refs;

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class)
                .putExtra("weex_url", "http://127.0.0.1/oa/components.js");
        page = Robolectric.buildActivity(WeexActivity.class, intent).setup().get().getmWXSDKInstance();
        // Runs the work the activity posted during setup before any component is created.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AppStatusManager.getInstance().setAppStatus(-1);
    }

    /** Creates the registered component with its attributes, and the page listens to the given events on it. */
    private WXComponent<?> create(String type, String[] events, Object... attrs) throws Exception {
        // Every component is created under the same parent ref "_root", with a fresh ref from the
        // counter.
        BasicComponentData data = new BasicComponentData(String.valueOf(++refs), type, "_root");
        // attrs are read as key, value pairs: ("textSize", 18) sets textSize to 18. An odd count
        // would read past the end of the array and throw.
        for (int i = 0; i < attrs.length; i += 2) {
            data.getAttrs().put((String) attrs[i], attrs[i + 1]);
        }
        // No parent component is passed; the data above names only the parent's ref.
        WXComponent<?> component = WXSDKEngine.createComponent(page, null, data);
        for (String event : events) {
            // Events have to be added before the component fires them, or the page's event list
            // will not get them.
            component.addEvent(event);
        }
        assertNotNull(component.getHostView());
        return component;
    }

    private WXSDKInstance.Event lastEvent() {
        // Throws if nothing has been fired yet, so call it only after an event is expected.
        return page.getEvents().get(page.getEvents().size() - 1);
    }

    @Test
    public void pickersKeyboardsLockAndWebView() throws Exception {
        WeexDatePicker picker = (WeexDatePicker) create("weexDatePick", new String[]{"dateCallBack"}, "textSize", 18);
        assertEquals(18, picker.textSize);
        // Starts the picker from year 2026, m "2", d "5"; the assertion below expects the click to
        // report "20260305".
        picker.invokeMethod("initDate", "{\"pickDate\":\"yyyyMMdd\",\"y\":\"2026\",\"m\":\"2\",\"d\":\"5\"}");
        picker.invokeMethod("dateClick", "click");
        assertEquals("dateCallBack", lastEvent().type);
        assertEquals("20260305", lastEvent().params.get("date"));

        PatternLockWeexView lock = (PatternLockWeexView) create("hzTrackLock", new String[]{"mTrackLockResult"});
        lock.invokeMethod("trackLockLineType", "line");
        // Calls the completion callback directly with a pattern string rather than drawing one;
        // the result's password value is only checked as present.
        lock.onComplete("0124");
        assertEquals("mTrackLockResult", lastEvent().type);
        assertNotNull(lastEvent().params.get("password"));

        HtmlLoadView html = (HtmlLoadView) create("htmlLoadView", new String[0]);
        html.invokeMethod("setWebUrl", "{\"url\":\"http://127.0.0.1/notice.html\"}");
        // Robolectric records the URL loaded into the web view, which shows that setWebUrl read
        // the "url" field.
        assertEquals("http://127.0.0.1/notice.html", shadowOf((WebView) html.mWebView).getLastLoadedUrl());

        OAPasswordView password = (OAPasswordView) create("braveroKeyboard", new String[]{"mKeyBoardPassword"});
        password.invokeMethod("focus");
        PassGuardView guard = (PassGuardView) create("weexSafekeyBoard", new String[0]);
        guard.invokeMethod("keyBoardSetFrame", "{\"width\":300}");
        // The "width" of 300 in the argument is expected to become the input view's layout width.
        assertEquals(300, guard.mEditPassword.getLayoutParams().width);

        TagTreeView tags = (TagTreeView) create("TagTreeView", new String[]{"treeTableSelectItem"});
        // A single root node; searching with an empty string should leave exactly that node
        // visible.
        tags.invokeMethod("setTagData", "{\"totalData\":[{\"nodeId\":\"n1\",\"labelId\":\"L1\",\"labelName\":\"Area\",\"labelNameEn\":\"area\"}]}", null);
        tags.invokeMethod("searchTag", "");
        assertEquals(1, tags.tagTreeListViewAdapter.mVisibleNodes.size());
        // The row is created and bound by hand, since nothing lays out the RecyclerView in this
        // test; clicking it fires treeTableSelectItem carrying the node's labelNameEn.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = tags.tagTreeListViewAdapter.createViewHolder(
                tags.tagTreeRecyclerView, tags.tagTreeListViewAdapter.getItemViewType(0));
        tags.tagTreeListViewAdapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        assertEquals("treeTableSelectItem", lastEvent().type);
        assertEquals("area", lastEvent().params.get("labelNameEn"));
    }

    @Test
    public void videosImagesCalendarAndMaps() throws Exception {
        FullscreenVideoView full = (FullscreenVideoView) create("fullscreenVideo", new String[]{"finish"},
                "src", "/sdcard/course.mp4", "controls", "nocontrols");
        assertEquals(View.GONE, full.mediaController.getVisibility());
        // Ending playback fires two events, finish and then playStatus, which is why finish is the
        // second-to-last event.
        shadowOf(full.video).getOnCompletionListener().onCompletion(null);
        assertEquals("finish", page.getEvents().get(page.getEvents().size() - 2).type);
        assertEquals("playStatus", lastEvent().type);

        // With autoPlay true, creation alone is expected to fire a play event.
        create("oaVideoView", new String[0], "src", "/sdcard/course.mp4", "autoPlay", true);
        assertEquals("play", lastEvent().type);

        // These two are only checked through create's own host-view assertion.
        create("noCacheImageView", new String[0], "src", "/sdcard/a.png");
        create("oaCalendar", new String[0]);

        OAMapView map = (OAMapView) create("signInMap", new String[0]);
        // The latitude and longitude arrive as strings and are expected to become the map's
        // location data.
        map.invokeMethod("navigateToCenter", "{\"latitude\":\"30.1\",\"longitude\":\"120.2\"}", null);
        assertEquals(30.1, map.mBaiduMap.getLocationData().latitude, 1e-9);
        CrmClientMap crm = (CrmClientMap) create("CrmClientMap", new String[0]);
        crm.invokeMethod("getCrmClientLocation", "[{\"flagType\":\"1\",\"latitude\":30.1,\"longitude\":120.2,\"corpName\":\"A\"}]");
    }

    @Test
    public void closingAVideoThatWasNeverFullscreenKeepsItsLayout() throws Exception {
        // No events are subscribed here; the playStatus event checked below still reaches the
        // page's event list.
        FullscreenVideoView full = (FullscreenVideoView) create("fullscreenVideo", new String[0], "src", "/sdcard/course.mp4");
        ((Activity) page.getContext()).addContentView(full.getHostView(), new FrameLayout.LayoutParams(320, 180));
        shadowOf(Looper.getMainLooper()).idle();
        full.close.performClick();
        // Lets the close click's posted work finish before the layout and the event are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("smallscreen", lastEvent().params.get("playStatus"));
        // The host view keeps the 320-wide layout params it was given when added to the content
        // view.
        assertEquals(320, full.getHostView().getLayoutParams().width);
    }
}
