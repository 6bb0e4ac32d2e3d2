/*
 * Inherits all of WaterMark's drawing and adds only the constructor used when it is inflated from
 * a layout.
 */
package com.bravero.im.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 直播页布局里的水印层（由布局创建，盖在播放器上方）。
 */
public class WaterMark2 extends WaterMark {

    public WaterMark2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
