// Stand-in for AChartsLib (not served on Maven Central): turns an option into the chart's config and data.
package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

public class OptionTransUtil {
    public static ChartConfig parseRectangularOption(RectangularAxisChartOption option) {
        ChartConfig config = new ChartConfig();
        Object yAxis = option.yAxis;
        List<?> axes = yAxis instanceof JSONArray ? (JSONArray) yAxis
                : Collections.singletonList(yAxis instanceof JSONObject ? yAxis : new JSONObject());
        for (Object axis : axes) {
            ChartConfig.AxisConfig axisConfig = new ChartConfig.AxisConfig();
            // An axis starts at zero unless it is "scale".
            axisConfig.isForcedStartAtZero = !((JSONObject) axis).getBooleanValue("scale");
            config.yAxis.add(axisConfig);
        }
        return config;
    }

    public static CombinedChartData parseRectangularChartData(RectangularAxisChartOption option) {
        CombinedChartData data = new CombinedChartData();
        addSeries(data, option.series);
        return data;
    }

    public static ChartConfig parsePolarOption(PolarAxisChartOption option) {
        ChartConfig config = new ChartConfig();
        if (option.series != null && !option.series.isEmpty()) {
            Object mode = option.series.get(0).get("selectedMode");
            config.selectMode = mode != null && !Boolean.FALSE.equals(mode);
        }
        return config;
    }

    public static ChartData parsePolarChartData(PolarAxisChartOption option) {
        ChartData data = new ChartData();
        addSeries(data, option.series);
        return data;
    }

    public static ChartConfig parseRadarChartConfig(RadarChartOption option) {
        return new ChartConfig();
    }

    /** One set per radar item (each series' data entry), its values in indicator order. */
    public static ChartData parseRadarChartData(RadarChartOption option) {
        ChartData data = new ChartData();
        if (option.series != null) {
            for (JSONObject series : option.series) {
                JSONArray items = series.getJSONArray("data");
                for (int i = 0; items != null && i < items.size(); i++) {
                    AxisYDataSet set = new AxisYDataSet(AxisDecorator.YAxisLocation.LEFT);
                    for (Object v : items.getJSONObject(i).getJSONArray("value")) {
                        set.add(((Number) v).doubleValue());
                    }
                    data.getYVals().add(set);
                }
            }
        }
        return data;
    }

    private static void addSeries(ChartData data, List<JSONObject> seriesList) {
        if (seriesList == null) {
            return;
        }
        for (JSONObject series : seriesList) {
            AxisYDataSet set = new AxisYDataSet(series.getIntValue("yAxisIndex") == 1
                    ? AxisDecorator.YAxisLocation.RIGHT : AxisDecorator.YAxisLocation.LEFT);
            JSONArray items = series.getJSONArray("data");
            for (int i = 0; items != null && i < items.size(); i++) {
                set.add(entry(items.get(i)));
            }
            data.getYVals().add(set);
        }
    }

    /** A number, an array of numbers, or an object with "value" (either). */
    private static double[] entry(Object item) {
        if (item instanceof JSONObject) {
            return entry(((JSONObject) item).get("value"));
        }
        if (item instanceof JSONArray) {
            JSONArray array = (JSONArray) item;
            double[] values = new double[array.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.getDoubleValue(i);
            }
            return values;
        }
        return new double[]{item instanceof Number ? ((Number) item).doubleValue() : Double.NaN};
    }
}
