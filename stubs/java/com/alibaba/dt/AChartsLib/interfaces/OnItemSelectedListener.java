// Stand-in for AChartsLib (not served on Maven Central): the item under a pan.
package com.alibaba.dt.AChartsLib.interfaces;

public interface OnItemSelectedListener {
    void onItemSelected(Integer index, Integer setIndex, Integer subIndex, Float value);
}
