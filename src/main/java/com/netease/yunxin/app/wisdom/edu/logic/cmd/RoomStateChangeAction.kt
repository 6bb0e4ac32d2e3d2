/*
 * Describes a change to room states and names the member who made it.
 */
package com.netease.yunxin.app.wisdom.edu.logic.cmd

import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduRoomStates

/**
 * states is var, so it can be replaced after construction.
 */
class RoomStateChangeAction(
    appKey: String,
    roomUuid: String,
    var states: NEEduRoomStates,
    val operatorMember: NEEduMember
) : CMDAction(
    appKey,
    roomUuid
)
