package com.netease.yunxin.app.wisdom.record.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.netease.yunxin.app.wisdom.record.ui.databinding.LayoutClazzInfoViewBinding
import com.netease.yunxin.app.wisdom.record.ui.databinding.LayoutRecordBottomViewBinding
import com.netease.yunxin.app.wisdom.record.ui.databinding.LayoutRecordTitleViewBinding
import com.netease.yunxin.app.wisdom.record.ui.databinding.LayoutVolumeViewBinding

/** Play/pause, progress, time and mute of the record screen. */
class NERecordBottomView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = LayoutRecordBottomViewBinding.inflate(LayoutInflater.from(context), this, true)
}

/** Back, class name and state of the record screen. */
class NERecordTitleView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = LayoutRecordTitleViewBinding.inflate(LayoutInflater.from(context), this, true)
}

/** Class name, id and teacher of the recorded class. */
class NERecordClazzInfoView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = LayoutClazzInfoViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setInfo(roomName: String?, roomId: String?, teacherName: String?) {
        binding.tvRoomNameValue.text = roomName
        binding.tvRoomIdValue.text = roomId
        binding.tvTeacherNameValue.text = teacherName
    }
}

/** Volume slider of the record screen. */
class NERecordVolumeView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = LayoutVolumeViewBinding.inflate(LayoutInflater.from(context), this, true)
}
