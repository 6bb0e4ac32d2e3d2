package com.netease.yunxin.app.wisdom.edu.logic.model

/**
 * A member's media: whether audio, video and screen share are on.
 */
data class NEEduStreams(
    val audio: Boolean = false,
    val video: Boolean = false,
    val subVideo: Boolean = false
)
