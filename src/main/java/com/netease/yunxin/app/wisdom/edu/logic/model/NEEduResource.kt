package com.netease.yunxin.app.wisdom.edu.logic.model

/**
 * Which room resources the class opens: chat room, live (RTC) media, whiteboard, screen share.
 */
data class NEEduResource(
    val chatroom: Boolean,
    val live: Boolean,
    val whiteboard: Boolean,
    val screen: Boolean
)
