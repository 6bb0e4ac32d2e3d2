// Stand-in for AChartsLib (not served on Maven Central): a chart's option as the page sends it (JSON, ECharts-like), read by fastjson.
package com.alibaba.dt.AChartsLib.options;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class RadarChartOption {
    public JSONObject radar;
    public List<JSONObject> series;
}
