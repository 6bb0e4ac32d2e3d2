package com.netease.yunxin.app.wisdom.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

object ToastUtil {
    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun showShort(text: CharSequence) {
        runOnMainThread { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}
