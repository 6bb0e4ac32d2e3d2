// Stand-in for AChartsLib (not served on Maven Central): the series of a rectangular chart, all of them and grouped by kind.
package com.alibaba.dt.AChartsLib.chartData;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartData extends ChartData {
    private final List<ChartData> dataArray = new ArrayList<>();

    public List<ChartData> getDataArray() {
        return dataArray;
    }
}
