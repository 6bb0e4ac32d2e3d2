/*
 * Called by DatePickDialog on confirm, after dismissing, with the picker's date.
 */
package com.bravero.im.view.widget;

import java.util.Date;

/**
 * 日期选择框点“确定”。
 */
public interface OnSureLisener {
    void onSure(Date date);
}
