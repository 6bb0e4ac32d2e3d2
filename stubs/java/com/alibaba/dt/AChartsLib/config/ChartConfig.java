// Stand-in for AChartsLib (not served on Maven Central): how a chart is set up (from its option).
package com.alibaba.dt.AChartsLib.config;

import java.util.ArrayList;
import java.util.List;

public class ChartConfig {
    public static class AxisConfig {
        public boolean isForcedStartAtZero;
    }

    public static class MarkerViewConfig {
        public int decimalScale;
    }

    public final List<AxisConfig> yAxis = new ArrayList<>();
    public final MarkerViewConfig markerViewConfig = new MarkerViewConfig();
    /** Whether a polar chart's items can be selected. */
    public boolean selectMode;
}
