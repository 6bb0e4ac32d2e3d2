package com.netease.yunxin.app.wisdom.edu.logic.model

/** Room states (class step, mute-all, ...) by key, as the server sends them. */
data class NEEduRoomStates(val states: Map<String, Any?> = emptyMap())
