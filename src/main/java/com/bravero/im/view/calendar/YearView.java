/*
 * A plain View subclass with only the layout-inflation constructor, adding no drawing or behaviour
 * of its own.
 */
package com.bravero.im.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 年视图列表项（cv_item_list_year）里的月份格。
 */
public class YearView extends View {

    public YearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
