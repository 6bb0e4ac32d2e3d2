package com.netease.yunxin.app.wisdom.edu.logic.model

/**
 * Class scene; configId is the scene number the server and the web pages use.
 */
enum class NEEduSceneType(private val value: Int) {
    BIG(7),
    LIVE_SIMPLE(8);

    fun configId(): Int = value
}
