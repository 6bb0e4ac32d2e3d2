/*
 * A LinearLayout set to vertical orientation when created, with no other behaviour.
 */
package com.bravero.im.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 日历与其下方列表的竖直容器。
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
