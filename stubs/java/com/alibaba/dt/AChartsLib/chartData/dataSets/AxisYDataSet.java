// Stand-in for AChartsLib (not served on Maven Central): one series. Each entry is the series' value at an index: one number, or several (a scatter point).
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import java.util.ArrayList;
import java.util.List;

public class AxisYDataSet {
    private final List<double[]> entries = new ArrayList<>();
    private final AxisDecorator.YAxisLocation axisYIndex;

    public AxisYDataSet(AxisDecorator.YAxisLocation axisYIndex) {
        this.axisYIndex = axisYIndex;
    }

    public void add(double... entry) {
        entries.add(entry);
    }

    public List<double[]> getEntries() {
        return entries;
    }

    public AxisDecorator.YAxisLocation getAxisYIndex() {
        return axisYIndex;
    }

    /** The entry's y: its only number, or its second one (a point). */
    public double y(int index) {
        double[] e = entries.get(index);
        return e.length == 1 ? e[0] : e[1];
    }

    public double getMinY() {
        double min = Double.MAX_VALUE;
        for (int i = 0; i < entries.size(); i++) {
            min = Math.min(min, y(i));
        }
        return entries.isEmpty() ? 0 : min;
    }

    public double getMaxY() {
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < entries.size(); i++) {
            max = Math.max(max, y(i));
        }
        return entries.isEmpty() ? 0 : max;
    }
}
