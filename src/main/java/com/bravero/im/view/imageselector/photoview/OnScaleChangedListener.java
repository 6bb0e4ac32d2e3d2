package com.bravero.im.view.imageselector.photoview;

/**
 * @Description 缩放时处理事件
 */
public interface OnScaleChangedListener {

    /**
     * 每当外部 ImageView 比例改变时，触发回调
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
