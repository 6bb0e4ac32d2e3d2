/*
 * A ViewPager subclass with only the layout-inflation constructor, so it pages exactly as
 * ViewPager does.
 */
package com.bravero.im.view.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 日历布局 cv_layout_calendar_view 里的翻页容器。
 */
public class MonthViewPager extends ViewPager {

    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
