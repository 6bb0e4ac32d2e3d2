/*
 * Hosts a Nightingale rose chart as a Weex component. Each "option" value is parsed into a
 * PolarAxisChartOption, converted to a ChartConfig that is applied at once, and its chart data is
 * applied in a task posted to the UI thread. Gestures on petals are reported to script as
 * highlight events carrying the index and gesture type. The click and selection listeners share
 * mLastSelectedIndex. Script can select a petal through focus, with no select-mode check.
 */
package org.solmera.plugin.WeexAceChart;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.dt.AChartsLib.charts.NightingaleRoseChart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.OnItemClickedListener;
import com.alibaba.dt.AChartsLib.interfaces.OnItemSelectedListener;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.dt.AChartsLib.options.PolarAxisChartOption;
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

@WeexComponent(names = "acechartandroidrose")
public class WXAceRoseChartComponent extends WXComponent<NightingaleRoseChart> {

    /**
     * Assigned before conversion, so it holds the new option even if building the config then
     * throws.
     */
    public PolarAxisChartOption mOptions;
    /**
     * Created in initComponentHostView. setOption and focus dereference it, so the host view must
     * exist first.
     */
    public NightingaleRoseChart mRoseChart;
    /**
     * Last index reported to script. It is null until the first gesture, so the first selection
     * always fires.
     */
    public Integer mLastSelectedIndex;

    /**
     * Shared by all listeners and cleared before each fill, so each event carries only xIndex and
     * gestureType.
     */
    public Map<String, Object> eventParams = new HashMap<>();

    public WXAceRoseChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

    }

    public WXAceRoseChartComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @JSMethod
    public void focus(Double index, Double seriesIndex) {
      // A null index is ignored. Otherwise the index is truncated, e.g. 3.6 selects item 3.
      if( null != index){
        mRoseChart.setSelectedIndex(index.intValue());
      }
    }
    @WXComponentProp(name = "option")
    public void setOption(String option){
        // There is no check for an unchanged string, so every assignment reparses and reapplies
        // config and data.
        try {
            final PolarAxisChartOption chartOption = JSON.parseObject(option,PolarAxisChartOption.class);
            mOptions = chartOption;

            // TODO 优化：通过对比option的不同判断是否刷新、若需要刷新则执行回调
            ChartConfig config = OptionTransUtil.parsePolarOption(chartOption);
            mRoseChart.setChartConfig(config);

            // Exceptions inside run() fall outside this try, since the task executes later on the
            // UI thread.
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRoseChart.setChartData(OptionTransUtil.parsePolarChartData(chartOption));
                }
            }, 0);
        }catch (Exception e){
            // Parse or config failures are logged here, and no data task is posted.
            WXLogUtils.e("WXAceRoseChartComponent setOption", e);

        }
    }

    @Override
    public NightingaleRoseChart initComponentHostView(@NonNull Context context) {
        mRoseChart = new NightingaleRoseChart(context);
        mRoseChart.setSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Integer index, Integer index1, Integer index2, Float value) {
                // Fires only on a change of index. With the last index at 2, a report of 2 is
                // dropped and a report of 5 fires "pan".
                if(index != null && !index.equals(mLastSelectedIndex)){
                    mLastSelectedIndex = index;
                    eventParams.clear();
                    eventParams.put("xIndex", index);
                    eventParams.put("gestureType", "pan");
                    fireEvent("onHighlightChanged", eventParams);
                }
            }
        });
        // Each gesture records its index before firing. Double tap and long press also fire
        // highlightchanged, while tap fires only onHighlightChanged.
        mRoseChart.setItemClickedListener(new OnItemClickedListener() {
            @Override
            public void onDoubleClick(Integer index, Integer index1, Integer index2, Float value) {
                if(index != null){
                    mLastSelectedIndex = index;
                    eventParams.clear();
                    eventParams.put("xIndex", index);
                    eventParams.put("gestureType", "double-tap");
                    fireEvent("onHighlightChanged", eventParams);
                    fireEvent("highlightchanged", eventParams);
                }
            }

            @Override
            public void onItemClicked(Integer index, Integer index1, Integer index2, Float value) {
                if(index != null){
                    mLastSelectedIndex = index;
                    eventParams.clear();
                    eventParams.put("xIndex", index);
                    eventParams.put("gestureType", "tap");
                    fireEvent("onHighlightChanged", eventParams);
                }
            }

            @Override
            public void onLongPress(Integer index, Integer index1, Integer index2, Float value) {
                if(index != null){
                    mLastSelectedIndex = index;
                    eventParams.clear();
                    eventParams.put("xIndex", index);
                    eventParams.put("gestureType", "long-press");
                    fireEvent("onHighlightChanged", eventParams);
                    fireEvent("highlightchanged", eventParams);
                }
            }
        });
        return mRoseChart;
    }

}
