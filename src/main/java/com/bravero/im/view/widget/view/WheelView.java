/*
 * A NumberPicker that keeps its child views from taking focus, so the wheel is changed by
 * scrolling rather than typing.
 */
package com.bravero.im.view.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚轮：一列可上下滚动选择的数字。
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
