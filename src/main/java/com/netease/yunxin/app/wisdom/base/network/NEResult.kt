package com.netease.yunxin.app.wisdom.base.network

/**
 * Result of a kit call: code 0 is success; otherwise code and msg tell what failed.
 */
open class NEResult<T>(val code: Int, val msg: String? = null, val data: T? = null) {

    fun success(): Boolean = code == SUCCESS_CODE

    companion object {
        const val SUCCESS_CODE = 0

        fun <T> successResult(data: T?): NEResult<T> = NEResult(SUCCESS_CODE, null, data)
    }
}
