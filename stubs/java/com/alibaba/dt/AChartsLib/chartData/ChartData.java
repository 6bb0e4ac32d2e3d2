// Stand-in for AChartsLib (not served on Maven Central): a chart's series.
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartData {
    private final List<AxisYDataSet> yVals = new ArrayList<>();

    public List<AxisYDataSet> getYVals() {
        return yVals;
    }

    public double getMinY() {
        double min = Double.MAX_VALUE;
        for (AxisYDataSet set : yVals) {
            min = Math.min(min, set.getMinY());
        }
        return yVals.isEmpty() ? 0 : min;
    }

    public double getMaxY() {
        double max = -Double.MAX_VALUE;
        for (AxisYDataSet set : yVals) {
            max = Math.max(max, set.getMaxY());
        }
        return yVals.isEmpty() ? 0 : max;
    }
}
