package com.bravero.im.view.imageselector.photoview;

import android.widget.ImageView;

/**
 * @Description 当用户轻击容器但图片外时触发的回调接口
 */
public interface OnOutsidePhotoTapListener {

    /**
     * 当用户轻击容器但图片外时触发的回调
     *
     * @param imageView The ImageView的img被点击
     */
    void onOutsidePhotoTap(ImageView imageView);

}
