package com.netease.yunxin.app.wisdom.edu.ui.clazz.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Thumbnail of an image message. */
class MsgThumbImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
