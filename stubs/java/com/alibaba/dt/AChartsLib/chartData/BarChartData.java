// Stand-in for AChartsLib (not served on Maven Central): bar series.
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;

public class BarChartData extends ChartData {
    /** The largest sum, over one index, of the series' values. */
    public double getMaxXSum() {
        double max = 0;
        for (int i = 0; ; i++) {
            double sum = 0;
            boolean any = false;
            for (AxisYDataSet set : getYVals()) {
                if (i < set.getEntries().size()) {
                    sum += set.y(i);
                    any = true;
                }
            }
            if (!any) {
                return max;
            }
            max = i == 0 ? sum : Math.max(max, sum);
        }
    }
}
