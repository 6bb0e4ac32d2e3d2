/*
 * Overrides only touch interception: an IllegalArgumentException thrown by ViewPager's own
 * interception is caught and reported as not intercepting, so the event passes on to the child
 * instead of crashing.
 */
package com.bravero.im.view.imageselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 预览页（activity_preview）的图片翻页；缩放中的多指手势会让 ViewPager 抛异常，这里吞掉。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
