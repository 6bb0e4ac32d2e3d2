/*
 * Hosts a rectangular-axis chart as a Weex component. The "option" prop carries a JSON string that
 * is parsed into a RectangularAxisChartOption. That option is turned into a ChartConfig, which is
 * applied at once, and into chart data, which is applied in a task posted to the UI thread. Taps,
 * double taps, long presses and selection changes are reported to script as highlight events.
 * Script can move the selection through focus. initComponentHostView must run before setOption or
 * focus, because both dereference combinedChart.
 */
package org.solmera.plugin.WeexAceChart;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.dt.AChartsLib.charts.AxisChart.CombinedChart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.OnItemClickedListener;
import com.alibaba.dt.AChartsLib.interfaces.OnItemSelectedListener;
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
 * 直角坐标系图表 Bar | Line | PictorialBar | Area | Scatter
 */
@WeexComponent(names = "acechartandroid")
public class WXAChartComponent extends WXComponent<CombinedChart> {

    /**
     * Created in initComponentHostView. Every other member reaches the chart through this field.
     */
    public CombinedChart combinedChart;
    public RectangularAxisChartOption mOption;
    /**
     * Raw JSON of the last option received, compared in setOption to skip unchanged input.
     */
    public String myLastOption;
    /**
     * Last x index reported to script. It stays null until the first gesture, so the first
     * selection always fires.
     */
    public Integer mLastSelectedIndex;

    /**
     * One map is reused by every listener. Each handler clears it before filling it, so keys never
     * carry over between events.
     */
    public Map<String, Object> eventParams = new HashMap<>();

    public WXAChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXAChartComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    /**
     * A null index is ignored. Otherwise the index is truncated toward zero, e.g. 2.7 selects item
     * 2.
     */
    @JSMethod
    public void focus(Double index, Double seriesIndex) {
      if(null != index){
        combinedChart.setSelectedIndex(index.intValue());
      }
    }

    @WXComponentProp(name = "option")
    public void setOption(String option){
        if(option == null){
            return;
        }
        // The string is recorded before parsing, so resending a string whose earlier parse threw
        // is still skipped.
        if(myLastOption == null){
            myLastOption = option;
        }else{
            // 数据没有发生更改，不需要重绘
            if(option.equals(myLastOption)){
                return;
            }
            myLastOption = option;
        }

        try {
            final RectangularAxisChartOption chartOption = JSON.parseObject(option,RectangularAxisChartOption.class);
            mOption = chartOption;

            // TODO 优化：通过对比option的不同判断是否刷新、若需要刷新则执行回调
            ChartConfig config = OptionTransUtil.parseRectangularOption(chartOption);
            // Config is applied on the calling thread and data follows in a separate task. Until
            // that task runs, the chart holds the new config with its previous data.
            combinedChart.setChartConfig(config);

            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This catch is needed because run() executes later on the UI thread, outside
                    // the outer try.
                    try{
                        combinedChart.setChartData(OptionTransUtil.parseRectangularChartData(chartOption));
                    }catch (Exception e){
                        WXLogUtils.e(e.getMessage());
                        WXLogUtils.e("WXAChartComponent setOption", e);
                    }
                }
            }, 0);
        }catch (Exception e){
            // Parse or config failures land here, and no data task is posted.
            WXLogUtils.e("WXAChartComponent setOption", e);
        }
    }

    /**
     * Moves the last two characters of a nine-character "#RRGGBBAA" to the front, e.g. "#11223344"
     * becomes "#44112233". Null, or a string of any other length, is returned unchanged.
     */
    private String colorRGBA2ARGB(String rgba) {
        if(rgba == null || rgba.length() != 9){
            return rgba;
        }
        String argb = "#"+rgba.substring(rgba.length() - 2,rgba.length()) + rgba.substring(1,rgba.length() - 2);
        return argb;
    }

    @Override
    public CombinedChart initComponentHostView(@NonNull Context context) {
        combinedChart = new CombinedChart(context);
        // Each click gesture with a non-null index records it as the last selection, so a
        // following selection callback on the same index stays silent.
        combinedChart.setItemClickedListener(new OnItemClickedListener() {
            @Override
            public void onDoubleClick(Integer index, Integer index1, Integer index2, Float value) {
                if (index != null) {
                    mLastSelectedIndex = index;
                    eventParams.clear();
                    eventParams.put("xIndex", index);
                    eventParams.put("gestureType", "double-tap");
                    // Double tap and long press fire both event names, while tap and pan fire only
                    // onHighlightChanged.
                    fireEvent("onHighlightChanged", eventParams);
                    fireEvent("highlightchanged", eventParams);
                }
            }

            @Override
            public void onItemClicked(Integer index, Integer index1, Integer index2, Float value) {
                if (index != null) {
                    mLastSelectedIndex = index;
                    eventParams.clear();
                    eventParams.put("xIndex", index);
                    eventParams.put("gestureType", "tap");
                    fireEvent("onHighlightChanged", eventParams);
                }
            }

            @Override
            public void onLongPress(Integer index, Integer index1, Integer index2, Float value) {
                if (index != null) {
                    mLastSelectedIndex = index;
                    eventParams.clear();
                    eventParams.put("xIndex", index);
                    eventParams.put("gestureType", "long-press");
                    fireEvent("onHighlightChanged", eventParams);
                    fireEvent("highlightchanged", eventParams);
                }
            }
        });
        // Fires a "pan" event only when the index differs from the last one recorded. After a tap
        // on 3, a selection of 3 is dropped and a selection of 4 fires.
        combinedChart.setSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Integer index, Integer index1, Integer index2, Float value) {
                if (index != null && !index.equals(mLastSelectedIndex)) {
                    mLastSelectedIndex = index;
                    eventParams.clear();
                    eventParams.put("xIndex", index);
                    eventParams.put("gestureType", "pan");
                    fireEvent("onHighlightChanged", eventParams);
                }
            }
        });
        return combinedChart;
    }


}
