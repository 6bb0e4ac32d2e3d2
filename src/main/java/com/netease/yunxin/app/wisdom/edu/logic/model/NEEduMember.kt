package com.netease.yunxin.app.wisdom.edu.logic.model

/**
 * A class member. Two members are equal when they are the same user; streams and grants are the
 * member's current state.
 */
data class NEEduMember(
    val userUuid: String,
    val userName: String,
    val role: String
) {
    var streams: NEEduStreams = NEEduStreams()
    var whiteboardGranted: Boolean = false
    var screenShareGranted: Boolean = false

    val isHost: Boolean
        get() = role == NEEduRoleType.HOST.value
}
