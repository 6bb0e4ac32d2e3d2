package com.netease.yunxin.app.wisdom.whiteboard.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The class whiteboard: a web page loaded from the whiteboard URL. */
open class WhiteboardView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    @SuppressLint("SetJavaScriptEnabled")
    fun loadWhiteboard(url: String?) {
        if (url.isNullOrEmpty()) return
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        loadUrl(url)
    }
}
