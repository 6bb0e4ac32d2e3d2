package com.bravero.im.view.imageselector.photoview;

import android.widget.ImageView;

/**
 * @Description 当图片被点击时处理点击事件
 */
public interface OnPhotoTapListener {

    /**
     * 当图片被点击时，回调处理点击事件
     */
    void onPhotoTap(ImageView imageView, float x, float y);
}
