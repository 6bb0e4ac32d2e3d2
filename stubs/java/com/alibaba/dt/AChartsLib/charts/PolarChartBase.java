// Stand-in for AChartsLib (not served on Maven Central): pie chart (and base of the other polar charts).
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;

public class PolarChartBase extends Chart {
    public PolarChartBase(Context context) {
        super(context);
    }

    public boolean isSelectMode() {
        return getChartConfig().selectMode;
    }
}
