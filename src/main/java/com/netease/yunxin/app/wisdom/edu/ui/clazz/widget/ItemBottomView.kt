package com.netease.yunxin.app.wisdom.edu.ui.clazz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.netease.yunxin.app.wisdom.edu.ui.databinding.ItemBottomViewBinding

/** One entry of the class screen's bottom bar: icon, label and unread marks. */
class ItemBottomView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val binding: ItemBottomViewBinding

    init {
        orientation = VERTICAL
        binding = ItemBottomViewBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setLabel(label: CharSequence) {
        binding.tvBottomLabel.text = label
    }
}
