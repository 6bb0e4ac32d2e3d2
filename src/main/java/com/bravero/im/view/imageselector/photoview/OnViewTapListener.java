package com.bravero.im.view.imageselector.photoview;

import android.view.View;

/**
 * @Description 当图片被点击时，处理点击事件.
 */
public interface OnViewTapListener {

    /**
     * 当图片被点击时，处理点击事件.
     */
    void onViewTap(View view, float x, float y);
}
