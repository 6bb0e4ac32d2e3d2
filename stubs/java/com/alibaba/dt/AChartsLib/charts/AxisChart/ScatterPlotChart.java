// Stand-in for AChartsLib (not served on Maven Central): scatter chart. A pan reports the point of the selected series
// with its three values.
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.interfaces.OnCrossItemSelectedListener;

public class ScatterPlotChart extends Chart {
    private int selectedSetIndex;

    public ScatterPlotChart(Context context) {
        super(context);
    }

    public int getSelectedSetIndex() {
        return selectedSetIndex;
    }

    public void setSelecetedSetIndex(int setIndex) {
        selectedSetIndex = setIndex;
        invalidate();
    }

    @Override
    public void highlight(String gesture, int index) {
        double[] e = entry(selectedSetIndex, index);
        if (PAN.equals(gesture) && selectedListener instanceof OnCrossItemSelectedListener && e != null) {
            setSelectedIndex(index);
            ((OnCrossItemSelectedListener) selectedListener).onItemSelected(index, at(e, 0), at(e, 1), at(e, 2));
        } else {
            super.highlight(gesture, index);
        }
    }

    private static Double at(double[] e, int i) {
        return i < e.length ? e[i] : null;
    }
}
