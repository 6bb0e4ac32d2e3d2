// Stand-in for AChartsLib (not served on Maven Central): radar chart.
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;

public class RadarChart extends Chart {
    public RadarChart(Context context) {
        super(context);
    }
}
