/*
 * Creates the hzTrackLock component on a fresh page, lays out its pattern view at a fixed size and
 * drives touch sequences across it. The test then reads the page's last event for the encrypted
 * digit string and checks that the line-type method changes the stored setting. Cells are numbered
 * row by row, 0 to 8.
 */
package com.bravero.im.view.patternlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bravero.im.R;
import com.bravero.im.util.EncryptUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pattern lock drawn on the page's hzTrackLock component gives the page the AES-encrypted pattern. */
@RunWith(RobolectricTestRunner.class)
public class PatternLockWeexViewTest {
    private WXSDKInstance page;
    private PatternLockWeexView lock;
    private PatternLockView view;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WXSDKInstance(activity);
        // Built through the engine by its registered type name, so the test also covers the
        // component's registration.
        lock = (PatternLockWeexView) WXSDKEngine.createComponent(page, null,
                new BasicComponentData("lock1", "hzTrackLock", "root"));
        view = lock.getHostView().findViewById(R.id.locusPatternView);
        // No window lays the view out here, so without an explicit measure and layout it would
        // have zero size and no cells to hit.
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 600, 600); // cell centres at 100, 300 and 500
    }

    @Test
    public void aDrawnPatternReachesThePageEncrypted() throws Exception {
        // Row by row these points are cells 0, 1, 2 and then 5 (right column, middle row), hence
        // "0125".
        draw(new float[][]{{100, 100}, {300, 100}, {500, 100}, {500, 300}});
        WXSDKInstance.Event event = page.getEvents().get(page.getEvents().size() - 1);
        assertEquals("mTrackLockResult", event.type);
        assertEquals(EncryptUtils.AESencrypt("0125"), event.params.get("password"));
    }

    @Test
    public void aSkippedMiddleCellIsTakenAndTheLineChoiceIsKept() throws Exception {
        // Going from 0 to 8 crosses 4, and going from 8 to 2 crosses 5, so the drawn cells 0, 8, 2
        // become "04852".
        draw(new float[][]{{100, 100}, {500, 500}, {500, 100}}); // 4 and 5 lie on the way
        assertEquals(EncryptUtils.AESencrypt("04852"),
                page.getEvents().get(page.getEvents().size() - 1).params.get("password"));

        lock.invokeMethod("trackLockLineType", "dot");
        // The choice is read back through the context, so it is kept outside the component.
        assertFalse(PatternLockSession.shouldShowLocusLine(lock.getContext()));
        lock.invokeMethod("trackLockLineType", "line");
        assertTrue(PatternLockSession.shouldShowLocusLine(lock.getContext()));
    }

    private void draw(float[][] points) {
        // All events share down time t; moves take times t+1, t+2 and so on, and UP comes at t+9
        // on the last point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int i = 1; i < points.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        }
        float[] last = points[points.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, last[0], last[1], 0));
    }
}
