/*
 * Pairs an Int seat command code with its seat-user and operator details.
 */
package com.netease.yunxin.app.wisdom.edu.logic.cmd

class RoomSeatAction(
    appKey: String,
    roomUuid: String,
    val cmd: Int,
    val data: SeatActionDetail
) : CMDAction(
    appKey,
    roomUuid
)
