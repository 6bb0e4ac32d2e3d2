package com.netease.yunxin.app.wisdom.edu.logic.options

/**
 * Kit configuration: the app key and authorization of the edu server at [baseUrl]; whether the
 * app's IM session is reused; an optional foreground-service notification config and debug flags.
 */
data class NEEduOptions(
    val appKey: String,
    val authorization: String,
    val baseUrl: String,
    val reuseIM: Boolean = false,
    val foregroundServiceConfig: Any? = null,
    val useAssetServerConfig: Boolean = false,
    val whiteboardDebug: Boolean = false,
    val rtcDebug: Boolean = false
)
