/*
 * Shows the class name, id and teacher name in an inflated info panel.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.netease.yunxin.app.wisdom.edu.ui.databinding.LayoutClazzInfoViewBinding

/** Class name, id and teacher. */
class ClazzInfoView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = LayoutClazzInfoViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each value goes straight into its text view, and a null value leaves that field empty.
     */
    fun setInfo(roomName: String?, roomId: String?, teacherName: String?) {
        binding.tvRoomNameValue.text = roomName
        binding.tvRoomIdValue.text = roomId
        binding.tvTeacherNameValue.text = teacherName
    }
}
