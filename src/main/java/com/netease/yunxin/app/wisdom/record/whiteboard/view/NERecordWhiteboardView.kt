package com.netease.yunxin.app.wisdom.record.whiteboard.view

import android.content.Context
import android.util.AttributeSet
import com.netease.yunxin.app.wisdom.whiteboard.view.WhiteboardView

/** The recorded whiteboard: loaded from the whiteboard URL as the class whiteboard is. */
class NERecordWhiteboardView(context: Context, attrs: AttributeSet? = null) : WhiteboardView(context, attrs)
