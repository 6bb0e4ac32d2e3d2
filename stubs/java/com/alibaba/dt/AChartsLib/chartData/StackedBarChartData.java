// Stand-in for AChartsLib (not served on Maven Central): bars stacked on each other.
package com.alibaba.dt.AChartsLib.chartData;

import java.util.ArrayList;
import java.util.List;

public class StackedBarChartData extends ChartData {
    private final List<BarChartData> dataArray = new ArrayList<>();

    public List<BarChartData> getDataArray() {
        return dataArray;
    }
}
