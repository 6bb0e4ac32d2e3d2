package com.netease.yunxin.app.wisdom.base.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The kit's settings, kept in its own shared preferences.
 */
object PreferenceUtil {
    private const val NAME = "edu_preferences"
    private const val KEY_REUSE_IM = "reuse_im"
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    /** Whether the kit logs in through the app's own IM session instead of its own. */
    var reuseIM: Boolean
        get() = sp.getBoolean(KEY_REUSE_IM, false)
        set(value) = sp.edit().putBoolean(KEY_REUSE_IM, value).apply()
}
