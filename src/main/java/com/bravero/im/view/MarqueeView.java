/*
 * Scrolls a horizontal row of queued views by moving the scroll position a few pixels every 50 ms
 * and wrapping at either end. startScroll and stopScroll switch mScrolling and the posted
 * callback, and run re-posts itself for as long as mScrolling stays true.
 */
package com.bravero.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 跑马灯：排队的子 View 连成一行循环滚动。方向 1 从左往右，2 从右往左。
 */
public class MarqueeView extends HorizontalScrollView implements Runnable {

    private final LinearLayout mContainer;
    /**
     * Pixels per tick are mScrollSpeed / 5, at least 1: the default 5 gives 1 px every 50 ms, and
     * 12 gives 2 px.
     */
    private int mScrollSpeed = 5;
    private int mScrollDirection = 2;
    private boolean mScrolling;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        addView(mContainer);
    }

    public void addViewInQueue(View view) {
        mContainer.addView(view);
    }

    public void removeViewInQueue(View view) {
        mContainer.removeView(view);
    }

    public void setScrollSpeed(int scrollSpeed) {
        mScrollSpeed = scrollSpeed;
    }

    public void setScrollDirection(int scrollDirection) {
        mScrollDirection = scrollDirection;
    }

    public void startScroll() {
        // The guard stops a second start from posting a second callback chain, which would double
        // the speed.
        if (!mScrolling) {
            mScrolling = true;
            postDelayed(this, 50);
        }
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!mScrolling) {
            return;
        }
        // The furthest scroll position; it is 0 when the row is no wider than the view, so x keeps
        // resetting to 0.
        int max = Math.max(0, mContainer.getWidth() - getWidth());
        int step = Math.max(1, mScrollSpeed / 5);
        // Direction 1 moves the scroll position back; any other value moves it forward.
        int x = getScrollX() + (mScrollDirection == 1 ? -step : step);
        // Past either end, the position jumps to the other end instead of bouncing back.
        if (x > max) {
            x = 0;
        } else if (x < 0) {
            x = max;
        }
        scrollTo(x, 0);
        postDelayed(this, 50);
    }
}
