// Stand-in for AChartsLib (not served on Maven Central): the chart view. It draws nothing; it keeps its config, data and
// selection, and reports the highlights it is given (by touch) to its listeners.
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.OnItemClickedListener;
import com.alibaba.dt.AChartsLib.interfaces.OnItemSelectedListener;

public abstract class Chart extends View {
    public static final String TAP = "tap";
    public static final String DOUBLE_TAP = "double-tap";
    public static final String LONG_PRESS = "long-press";
    public static final String PAN = "pan";

    private ChartConfig chartConfig = new ChartConfig();
    private ChartData chartData;
    private int selectedIndex = -1;
    protected OnItemClickedListener itemClickedListener;
    protected OnItemSelectedListener selectedListener;

    public Chart(Context context) {
        super(context);
    }

    public ChartConfig getChartConfig() {
        return chartConfig;
    }

    public void setChartConfig(ChartConfig config) {
        chartConfig = config;
        invalidate();
    }

    public ChartData getChartData() {
        return chartData;
    }

    public void setChartData(ChartData data) {
        chartData = data;
        invalidate();
    }

    public float getCurrentScaleY() {
        return 1f;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects an item from code; no listener is told. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    public void setItemClickedListener(OnItemClickedListener listener) {
        itemClickedListener = listener;
    }

    public void setSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    /** A touch gesture on the item at index: reported to the listener for that gesture. */
    public void highlight(String gesture, int index) {
        selectedIndex = index;
        Float value = value(0, index);
        if (PAN.equals(gesture)) {
            if (selectedListener != null) {
                selectedListener.onItemSelected(index, 0, 0, value);
            }
        } else if (itemClickedListener != null) {
            if (TAP.equals(gesture)) {
                itemClickedListener.onItemClicked(index, 0, 0, value);
            } else if (DOUBLE_TAP.equals(gesture)) {
                itemClickedListener.onDoubleClick(index, 0, 0, value);
            } else if (LONG_PRESS.equals(gesture)) {
                itemClickedListener.onLongPress(index, 0, 0, value);
            }
        }
    }

    /** The entry of a series at index, or null. */
    protected double[] entry(int setIndex, int index) {
        if (chartData == null || setIndex < 0 || setIndex >= chartData.getYVals().size()) {
            return null;
        }
        AxisYDataSet set = chartData.getYVals().get(setIndex);
        return index >= 0 && index < set.getEntries().size() ? set.getEntries().get(index) : null;
    }

    private Float value(int setIndex, int index) {
        double[] e = entry(setIndex, index);
        return e == null ? null : (float) chartData.getYVals().get(setIndex).y(index);
    }
}
