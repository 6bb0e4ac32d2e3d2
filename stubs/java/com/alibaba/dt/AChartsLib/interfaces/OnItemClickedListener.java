// Stand-in for AChartsLib (not served on Maven Central): taps on a chart item.
package com.alibaba.dt.AChartsLib.interfaces;

public interface OnItemClickedListener {
    void onItemClicked(Integer index, Integer setIndex, Integer subIndex, Float value);

    void onDoubleClick(Integer index, Integer setIndex, Integer subIndex, Float value);

    void onLongPress(Integer index, Integer setIndex, Integer subIndex, Float value);
}
