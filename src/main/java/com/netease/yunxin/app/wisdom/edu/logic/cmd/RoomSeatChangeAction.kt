/*
 * Pairs an Int seat command code with the room's list of seat items.
 */
package com.netease.yunxin.app.wisdom.edu.logic.cmd

class RoomSeatChangeAction(
    appKey: String,
    roomUuid: String,
    val cmd: Int,
    val data: SeatItemChangeDetail
) : CMDAction(
    appKey,
    roomUuid
)
