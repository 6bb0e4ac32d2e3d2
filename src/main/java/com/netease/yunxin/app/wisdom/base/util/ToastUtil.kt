package com.netease.yunxin.app.wisdom.base.util

import android.annotation.SuppressLint
import android.content.Context

/** Holds the application context the kit shows its toasts with. */
object ToastUtil {
    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
