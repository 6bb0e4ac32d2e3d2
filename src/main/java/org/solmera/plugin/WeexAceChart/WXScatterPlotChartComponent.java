/*
 * Hosts a scatter chart as a Weex component. The "option" prop is parsed into a
 * RectangularAxisChartOption. Its ChartConfig is applied at once, and its data in a task posted to
 * the UI thread. Only the four-value cross selection callback reports to script, firing
 * onHighlightChanged with three values when the data index changes. focus sets both the point
 * index and the series index.
 */
package org.solmera.plugin.WeexAceChart;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.dt.AChartsLib.charts.AxisChart.ScatterPlotChart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.OnCrossItemSelectedListener;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.dt.AChartsLib.options.RectangularAxisChartOption;
import com.alibaba.fastjson.JSON;
import com.alibaba.weex.plugin.annotation.WeexComponent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 直角坐标系图表 Scatter
 */
@WeexComponent(names = "acechartandroidscatter")
public class WXScatterPlotChartComponent extends WXComponent<ScatterPlotChart> {
    /**
     * Created in initComponentHostView. setOption and focus dereference it, so the host view must
     * exist first.
     */
    public ScatterPlotChart scatterPlotChart;
    public RectangularAxisChartOption mOption;
    /**
     * This is a primitive double starting at -1, so a first selection at index 0 fires an event.
     * tDataIndex is unboxed and compared numerically against it.
     */
    public double mLastSelectedIndex = -1;

    /**
     * Reused for every event and cleared first, so only x, y and z are sent.
     */
    public Map<String, Object> eventParams = new HashMap<>();

    public WXScatterPlotChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXScatterPlotChartComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @JSMethod
    public void focus(Double index, Double seriesIndex) {
      // Both arguments must be non-null, and each is truncated. For example, index 4.5 with
      // seriesIndex 1.0 selects point 4 of series 1.
      if(null != index && null != seriesIndex){
        scatterPlotChart.setSelectedIndex(index.intValue());
        scatterPlotChart.setSelecetedSetIndex(seriesIndex.intValue());
      }
    }

    @WXComponentProp(name = "option")
    public void setOption(String option){
        // There is no check against the previous string, so every assignment reparses and
        // reapplies config and data.
        try {
            final RectangularAxisChartOption chartOption = JSON.parseObject(option,RectangularAxisChartOption.class);
            mOption = chartOption;

            // TODO 优化：通过对比option的不同判断是否刷新、若需要刷新则执行回调
            ChartConfig config = OptionTransUtil.parseRectangularOption(chartOption);
            scatterPlotChart.setChartConfig(config);

            // Exceptions inside run() fall outside this try, as the task runs later on the UI
            // thread.
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scatterPlotChart.setChartData(OptionTransUtil.parseRectangularChartData(chartOption));
                }
            }, 0);
        }catch (Exception e){
            // Parse or config failures are logged here, and no data task is posted.
            WXLogUtils.e("WXScatterPlotChartComponent", e);
        }
    }

    @Override
    public ScatterPlotChart initComponentHostView(@NonNull Context context) {
        scatterPlotChart = new ScatterPlotChart(context);
        scatterPlotChart.setSelectedListener(new OnCrossItemSelectedListener() {
            @Override
            public void onItemSelected(Integer tDataIndex, Double tDataValue, Double xDataValue, Double yDataValue) {
                // With the last index at 2, a report of 2 is dropped and a report of 5 fires and
                // stores 5.0.
                if(tDataIndex != null && tDataIndex != mLastSelectedIndex){
                    mLastSelectedIndex = tDataIndex;
                    eventParams.clear();
                    // Keys do not follow the parameter names: x carries tDataValue, y carries
                    // xDataValue and z carries yDataValue.
                    eventParams.put("x", tDataValue);
                    eventParams.put("y", xDataValue);
                    eventParams.put("z", yDataValue);
                    fireEvent("onHighlightChanged", eventParams);
                }
            }

            @Override
            public void onItemSelected(Integer integer, Integer integer1, Integer integer2, Float aFloat) {

            }
        });
        return scatterPlotChart;
    }


}
