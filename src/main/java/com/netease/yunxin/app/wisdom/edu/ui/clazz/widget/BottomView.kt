/*
 * Inflates the class screen's bottom bar into this frame and gives each of its nine items a text
 * label from string resources. itemHandup and itemHandupApply both get the same hand-up label. The
 * binding is public, so the screen can reach each item directly to show, hide or listen to it.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.netease.yunxin.app.wisdom.edu.ui.R
import com.netease.yunxin.app.wisdom.edu.ui.databinding.LayoutBottomViewBinding

/** The class screen's bottom bar. */
class BottomView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = LayoutBottomViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.itemAudio.setLabel(context.getString(R.string.edu_bottom_audio))
        binding.itemVideo.setLabel(context.getString(R.string.edu_bottom_video))
        binding.itemShare.setLabel(context.getString(R.string.edu_bottom_share))
        binding.itemMembers.setLabel(context.getString(R.string.edu_bottom_members))
        binding.itemChatroom.setLabel(context.getString(R.string.edu_bottom_chat))
        binding.itemHandup.setLabel(context.getString(R.string.edu_bottom_handup))
        binding.itemHandupApply.setLabel(context.getString(R.string.edu_bottom_handup))
        binding.itemHandupOffstage.setLabel(context.getString(R.string.edu_bottom_offstage))
        binding.itemTest.setLabel(context.getString(R.string.edu_bottom_test))
    }
}
