package com.bravero.im.view.imageselector.photoview;

import android.view.MotionEvent;

/**
 * @Description 处理单次抛掷(fling)手势的接口
 */
public interface OnSingleFlingListener {
    /**
     * A fling event occurred.
     *
     * @param e1 The first motion event of the fling.
     * @param e2 The motion event that triggered the onFling.
     * @param velocityX The velocity of this fling measured in pixels per second
     *              along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second
     *              along the y axis.
     * @return true if the event is consumed, false otherwise
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
