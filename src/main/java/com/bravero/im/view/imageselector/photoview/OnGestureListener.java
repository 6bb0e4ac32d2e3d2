package com.bravero.im.view.imageselector.photoview;

/**
 * @Description 用来处理手势(如：拖拽和缩放)的接口
 */
public interface OnGestureListener {

    /**
     * 拖拽时回调
     */
    void onDrag(float dx, float dy);

    /**
     * 抛掷手势时回调
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * 缩放时回调
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
