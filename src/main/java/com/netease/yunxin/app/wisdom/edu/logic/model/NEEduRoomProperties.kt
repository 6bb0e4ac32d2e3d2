package com.netease.yunxin.app.wisdom.edu.logic.model

/** Room properties by key, as the server sends them. */
data class NEEduRoomProperties(val properties: Map<String, Any?> = emptyMap())
