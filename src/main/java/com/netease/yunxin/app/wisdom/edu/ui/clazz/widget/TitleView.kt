/*
 * Inflates the title bar into this frame. setClazzName and setClazzState write the class name and
 * the state text into their two text views, and the public binding reaches the bar's other views.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.netease.yunxin.app.wisdom.edu.ui.databinding.LayoutTitleViewBinding

/** The class screen's title bar: back, class name and state. */
class TitleView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = LayoutTitleViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setClazzName(name: CharSequence?) {
        binding.tvClazzName.text = name
    }

    fun setClazzState(state: CharSequence?) {
        binding.tvClazzState.text = state
    }
}
