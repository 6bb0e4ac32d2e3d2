package com.bravero.im.view.imageselector.photoview;

/**
 * @Description 拖拽时处理事件
 */
public interface OnViewDragListener {

    /**
     * 获取 ImageView 的 left/top 点位置
     * 依据拖动的 x/y 的比例更新
     */
    void onDrag(float dx, float dy);

}
