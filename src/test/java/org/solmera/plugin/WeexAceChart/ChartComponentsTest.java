/*
 * Loads the Weex plug-ins under Robolectric, creates chart components on a WXSDKInstance from an
 * "option" JSON string, and checks the parsed data, focus and the events a highlight sends to the
 * page. create() builds the component data, makes the component and drains the main looper, and
 * lastEvent() reads the newest event from page.getEvents(). Every test after setUp uses the same
 * page, so event counts start at zero for each test.
 */
package org.solmera.plugin.WeexAceChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Charts: registered by the plug-in loader at start, "option" prop, focus, highlight events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartComponentsTest {
    /**
     * Three categories with a single bar series whose largest value is 7.
     */
    private static final String BARS = "{\"xAxis\":{\"data\":[\"a\",\"b\",\"c\"]},\"yAxis\":{},"
            + "\"series\":[{\"type\":\"bar\",\"data\":[5,7,3]}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private WXSDKInstance page;

    @Before
    public void setUp() {
        // Registers the components before each test, since the registry lookups below depend on
        // it.
        WeexPluginContainer.loadAll(app);
        page = new WXSDKInstance(app);
    }

    private WXComponent create(String type, String option) throws Exception {
        // The ref is made from the type, and the parent ref is "root".
        BasicComponentData data = new BasicComponentData("ref-" + type, type, "root");
        data.getAttrs().put("option", option);
        WXComponent component = WXSDKEngine.createComponent(page, null, data);
        // Runs the work queued on the main looper, so the option has been applied before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return component;
    }

    private WXSDKInstance.Event lastEvent() {
        List<WXSDKInstance.Event> events = page.getEvents();
        // Returns null when no event has been sent yet.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    @Test
    public void pluginLoaderRegistersAllChartComponentsFromTheirAnnotation() {
        assertEquals(WXAChartComponent.class, WXSDKEngine.getComponentClass("acechartandroid"));
        assertEquals(WXScatterPlotChartComponent.class, WXSDKEngine.getComponentClass("acechartandroidscatter"));
        assertEquals(WXAcePieChartComponent.class, WXSDKEngine.getComponentClass("acechartandroidpie"));
        assertEquals(WXAceRoseChartComponent.class, WXSDKEngine.getComponentClass("acechartandroidrose"));
        assertEquals(WXRadarChartComponent.class, WXSDKEngine.getComponentClass("acechartandroidradar"));
    }

    @Test
    public void barChartTakesOptionFocusesAndFiresHighlightEvents() throws Exception {
        WXAChartComponent bar = (WXAChartComponent) create("acechartandroid", BARS);
        assertEquals(7.0, bar.combinedChart.getChartData().getMaxY(), 0);

        // An x of 2.0 selects category index 2, which is "c".
        bar.invokeMethod("focus", 2.0, 0.0);
        assertEquals(2, bar.combinedChart.getSelectedIndex());

        bar.combinedChart.highlight(Chart.TAP, 1);
        WXSDKInstance.Event tap = lastEvent();
        assertEquals("onHighlightChanged", tap.type);
        assertEquals(1, tap.params.get("xIndex"));
        assertEquals("tap", tap.params.get("gestureType"));

        // A pan on the bar chart sends no event, so the count stays at 1.
        bar.combinedChart.highlight(Chart.PAN, 1);
        assertEquals(1, page.getEvents().size());
        bar.combinedChart.highlight(Chart.LONG_PRESS, 0);
        assertEquals("highlightchanged", lastEvent().type);
        assertEquals("long-press", lastEvent().params.get("gestureType"));
        // The long press added two events, the newer of which is named highlightchanged, so the
        // count went from 1 to 3.
        assertEquals(3, page.getEvents().size());
    }

    @Test
    public void scatterReportsThePointsThreeValues() throws Exception {
        WXScatterPlotChartComponent scatter = (WXScatterPlotChartComponent) create("acechartandroidscatter",
                "{\"series\":[{\"type\":\"scatter\",\"data\":[[1,2,3],[4,5,6]]}]}");
        // Unlike the bar chart, a pan here does send an event; index 1 is the point [4,5,6], which
        // is reported as x, y and z.
        scatter.scatterPlotChart.highlight(Chart.PAN, 0);
        assertEquals(1, page.getEvents().size());
        scatter.scatterPlotChart.highlight(Chart.PAN, 1);
        WXSDKInstance.Event pan = lastEvent();
        assertEquals("onHighlightChanged", pan.type);
        assertEquals(4.0, pan.params.get("x"));
        assertEquals(5.0, pan.params.get("y"));
        assertEquals(6.0, pan.params.get("z"));
    }

    @Test
    public void pieFocusesOnlyInSelectModeAndSameOptionIsNotReparsedByTheBarChart() throws Exception {
        // The %s slot either stays empty or takes a selectedMode entry.
        String pie = "{\"series\":[{\"type\":\"pie\",%s\"data\":[{\"name\":\"x\",\"value\":1},{\"name\":\"y\",\"value\":2}]}]}";
        WXAcePieChartComponent plain = (WXAcePieChartComponent) create("acechartandroidpie", String.format(pie, ""));
        // Without selectedMode, focus leaves the selection at -1.
        plain.focus(1.0, null);
        assertEquals(-1, plain.mPieChart.getSelectedIndex());
        WXAcePieChartComponent selectable = (WXAcePieChartComponent) create("acechartandroidpie",
                String.format(pie, "\"selectedMode\":\"single\","));
        selectable.focus(1.0, null);
        assertEquals(1, selectable.mPieChart.getSelectedIndex());

        WXAChartComponent bar = (WXAChartComponent) create("acechartandroid", BARS);
        // Setting the same string again, or null, must leave the stored parsed option equal to the
        // one from create.
        Object parsed = bar.mOption;
        bar.setOption(BARS);
        assertEquals(parsed, bar.mOption);
        bar.setOption(null);
        assertEquals(parsed, bar.mOption);
        // Nothing in this test sends an event.
        assertTrue(page.getEvents().isEmpty());
    }
}
