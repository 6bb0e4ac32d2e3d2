// Stand-in for AChartsLib (not served on Maven Central): rose chart.
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;

public class NightingaleRoseChart extends PolarChartBase {
    public NightingaleRoseChart(Context context) {
        super(context);
    }
}
