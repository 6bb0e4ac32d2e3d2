/*
 * Inflates the one-line hint layout into this frame and exposes its binding, so the hint's views
 * can be reached from outside.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.netease.yunxin.app.wisdom.edu.ui.databinding.LayoutHintsViewBinding

/** A one-line hint (such as "all muted"). */
class HintsView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = LayoutHintsViewBinding.inflate(LayoutInflater.from(context), this, true)
}
