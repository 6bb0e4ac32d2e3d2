package com.bravero.im.view.imageselector.photoview;

import android.graphics.RectF;

/**
 * @Description 处理matrix变化的接口
 */
public interface OnMatrixChangedListener {

    /**
     * 当PhotoView内的Matrix变化时回调
     *
     * @param rect
     *            Rectangle displaying the updated Matrix bounds
     */
    void onMatrixChanged(RectF rect);
}
