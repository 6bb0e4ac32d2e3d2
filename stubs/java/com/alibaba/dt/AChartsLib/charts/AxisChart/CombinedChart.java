// Stand-in for AChartsLib (not served on Maven Central): bar, line and area chart on x/y axes.
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;

import com.alibaba.dt.AChartsLib.charts.Chart;

public class CombinedChart extends Chart {
    public CombinedChart(Context context) {
        super(context);
    }
}
