/*
 * Caches the application's display metrics so screen width and height in pixels can be read
 * without a Context; init must run first.
 */
package com.netease.yunxin.app.wisdom.base.util

import android.content.Context
import android.util.DisplayMetrics

object ScreenUtil {
    private lateinit var metrics: DisplayMetrics

    fun init(context: Context) {
        metrics = context.applicationContext.resources.displayMetrics
    }

    fun getScreenWidth(): Int = metrics.widthPixels

    fun getScreenHeight(): Int = metrics.heightPixels
}
