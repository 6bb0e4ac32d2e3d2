/*
 * A NumberPicker with selector wrapping turned on, so scrolling past the last value continues from
 * the first.
 */
package com.bravero.im.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 循环滚轮（选择器布局 layout_picker_* 里的一列）。
 */
public class LoopView extends NumberPicker {

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(true);
    }
}
