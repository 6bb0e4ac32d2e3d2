/*
 * Hosts a radar chart as a Weex component. The "option" prop is parsed into a RadarChartOption.
 * Its ChartConfig is applied at once, and its chart data in a task posted to the UI thread. No
 * listeners are attached, so the component fires no events, and it keeps no copy of the option.
 */
package org.solmera.plugin.WeexAceChart;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.dt.AChartsLib.charts.RadarChart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.dt.AChartsLib.options.RadarChartOption;
import com.alibaba.fastjson.JSON;
import com.alibaba.weex.plugin.annotation.WeexComponent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

/**
 * Radar 雷达图
 */

@WeexComponent(names = "acechartandroidradar")
public class WXRadarChartComponent extends WXComponent<RadarChart> {

    /**
     * Created in initComponentHostView. setOption dereferences it, so the host view must exist
     * first.
     */
    public RadarChart mRadarChart;

    public WXRadarChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

    }

    public WXRadarChartComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    @WXComponentProp(name = "option")
    public void setOption(String option){
        // Every assignment is reparsed. A parse or config exception is logged, and the data task
        // is not posted.
        try {
            final RadarChartOption chartOption = JSON.parseObject(option,RadarChartOption.class);
            ChartConfig config = OptionTransUtil.parseRadarChartConfig(chartOption);
            mRadarChart.setChartConfig(config);

            // Exceptions in run() fall outside this try, since the task runs later on the UI
            // thread.
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRadarChart.setChartData(OptionTransUtil.parseRadarChartData(chartOption));
                }
            }, 0);
        }catch (Exception e){
            WXLogUtils.e("WXRadarChartComponent setOption", e);
        }
    }

    @Override
    public RadarChart initComponentHostView(@NonNull Context context) {
        mRadarChart = new RadarChart(context);

        return mRadarChart;
    }

}
