/*
 * Robolectric tests that inflate the app's generated binding classes and check three layouts: the
 * main screen with its included tab bar, the Weex page's error panel, and the scanner layout that
 * merges into a parent. They check which views sit inside which, which views start hidden, and
 * that tab clicks reach the hosting activity. A last test checks that drawable and string names
 * built at run time resolve, and counts GIF frames with the JVM's own image reader. The helpers
 * themed(), gifFrames() and isInside() are shared by the tests.
 */
package com.bravero.im.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.bravero.im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/** The app's layouts inflate through their binding classes, with the views, nesting and clicks the screens use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShellLayoutsTest {

    /** Stands where MainActivity does: the tab bar's android:onClick names its clicktab methods. */
    public static class TabHost extends AppCompatActivity {
        /**
         * Holds the tab indexes in click order, so a test can assert both which handlers ran and
         * in what sequence.
         */
        final List<Integer> tabs = new ArrayList<>();

        /**
         * An android:onClick handler is found by name on the view's context, so each one must be
         * public and take a single View; each records its own index.
         */
        public void clicktab0(View v) { tabs.add(0); }
        public void clicktab1(View v) { tabs.add(1); }
        public void clicktab2(View v) { tabs.add(2); }
        public void clicktab3(View v) { tabs.add(3); }
    }

    /**
     * Layouts inflated outside an activity get AppTheme this way, so attributes that point at
     * theme values can resolve.
     */
    private static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    @Test
    public void mainScreenTabsBindThroughTheIncludedBarAndCallTheActivity() {
        // setup() takes the activity through create, start and resume. The activity's own inflater
        // is used so the tab views' context is TabHost, where the onClick names are looked up.
        TabHost host = Robolectric.buildActivity(TabHost.class).setup().get();
        ActivityMainBinding main = ActivityMainBinding.inflate(host.getLayoutInflater());
        host.setContentView(main.getRoot());

        // The included bar's root carries the id tab_view, so a lookup through the activity must
        // return the same object the nested binding holds.
        assertSame(main.tabView.getRoot(), host.findViewById(R.id.tab_view));
        // Clicking 3 and then 0 must give [3, 0], which shows each item calls its own method and
        // that order is kept.
        main.tabView.rl3.performClick();
        main.tabView.rl0.performClick();
        assertEquals(List.of(3, 0), host.tabs);
        assertEquals(View.GONE, main.tabView.red2.getVisibility());
    }

    @Test
    public void weexErrorPanelStartsHiddenAndHoldsItsTextAndButtons() {
        ActivityWeexBinding weex = ActivityWeexBinding.inflate(LayoutInflater.from(themed()));
        assertEquals(View.GONE, weex.rlError.getVisibility());
        assertTrue(isInside(weex.tvError, weex.rlError));
        assertTrue(isInside(weex.btnReload, weex.rlError));
        assertTrue(isInside(weex.btnQuit, weex.rlError));
        assertTrue(weex.btnReload.getText().length() > 0);
    }

    @Test
    public void scannerLayoutOfTheAppReplacesTheLibrarysAndMergesIntoItsParent() {
        FrameLayout parent = new FrameLayout(themed());
        ZxingCaptureBinding capture = ZxingCaptureBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        // The inflate(inflater, parent) form belongs to a merge root: the binding's root is the
        // parent itself, and the scanner view becomes its direct child.
        assertSame(parent, capture.getRoot());
        assertSame(parent, capture.zxingBarcodeScanner.getParent());
        assertTrue(isInside(capture.tvAlbum, capture.rlTitlebar));
        assertTrue(capture.zxingBarcodeScanner.getBarcodeView() != null);
    }

    @Test
    public void namesLookedUpAtRunTimeExistAndLoadingGifsAreRealAnimations() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (String type : new String[] {"1", "2", "3", "5", "6"}) {
            // getIdentifier returns 0 when no resource has that name; the type string is passed as
            // the failure message so a missing icon is named.
            assertNotEquals(type, 0, app.getResources().getIdentifier("ic_map_icon_" + type, "drawable", app.getPackageName()));
        }
        assertNotEquals(0, app.getResources().getIdentifier("ttid", "string", app.getPackageName()));
        assertTrue(gifFrames(app, R.drawable.loading_gif) > 1);
        assertTrue(gifFrames(app, R.drawable.loading) > 1);
        assertEquals(1, gifFrames(app, R.mipmap.loadingfailure));
    }

    private static int gifFrames(Context context, int id) throws Exception {
        try (InputStream in = context.getResources().openRawResource(id)) {
            // Takes the first GIF reader ImageIO offers; getNumImages(true) scans the whole stream
            // to count frames, so an animation gives more than 1 and a still gives 1.
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(in));
            return reader.getNumImages(true);
        }
    }

    private static boolean isInside(View view, View group) {
        // The walk starts at the view's parent, so it returns false when view and group are the
        // same view, and also when the view is detached.
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }
}
