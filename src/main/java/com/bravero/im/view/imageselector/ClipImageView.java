/*
 * An AppCompatImageView subclass with only the layout-inflation constructor, so it behaves exactly
 * like the base image view.
 */
package com.bravero.im.view.imageselector;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 裁剪页（activity_clip_image）里显示待裁剪图片的视图。
 */
public class ClipImageView extends AppCompatImageView {

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
