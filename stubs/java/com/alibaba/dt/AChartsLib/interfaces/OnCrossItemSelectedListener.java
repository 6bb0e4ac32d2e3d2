// Stand-in for AChartsLib (not served on Maven Central): the point under a pan on a scatter chart, with its three values.
package com.alibaba.dt.AChartsLib.interfaces;

public interface OnCrossItemSelectedListener extends OnItemSelectedListener {
    void onItemSelected(Integer index, Double tValue, Double xValue, Double yValue);
}
