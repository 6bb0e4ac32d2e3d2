package com.netease.yunxin.app.wisdom.edu.logic.model

/**
 * Result codes of the edu server (and -1 when no answer came).
 */
enum class NEEduHttpCode(val code: Int) {
    FAILED(-1),
    SUCCESS(0),
    NO_CONTENT(204),
    UNAUTHORIZED(401),
    NOT_FOUND(404),
    ROOM_FULL(417);
}
