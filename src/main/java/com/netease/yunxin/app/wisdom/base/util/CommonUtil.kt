package com.netease.yunxin.app.wisdom.base.util

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager

object CommonUtil {

    fun hideKeyBoard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Click listener that lets through the first click and drops the ones that follow within
     * [windowMs].
     */
    fun View.setOnClickThrottleFirst(windowMs: Long = 500L, onClick: (View) -> Unit) {
        var last = 0L
        setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= windowMs) {
                last = now
                onClick(it)
            }
        }
    }
}
