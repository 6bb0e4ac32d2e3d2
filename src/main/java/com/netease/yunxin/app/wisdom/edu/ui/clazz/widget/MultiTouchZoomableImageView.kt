package com.netease.yunxin.app.wisdom.edu.ui.clazz.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Full-size view of an image message. */
class MultiTouchZoomableImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
