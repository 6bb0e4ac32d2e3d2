/*
 * Called by DatePicker after any wheel change with the recomputed selected date.
 */
package com.bravero.im.view.widget;

import java.util.Date;

/**
 * 日期选择中滚动改变。
 */
public interface OnChangeLisener {
    void onChanged(Date date);
}
