/*
 * Describes a change to room properties and names the member who made it.
 */
package com.netease.yunxin.app.wisdom.edu.logic.cmd

import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduRoomProperties

/**
 * properties is var, so it can be replaced after construction.
 */
class RoomPropertiesChangeAction(
    appKey: String,
    roomUuid: String,
    var properties: NEEduRoomProperties,
    val operatorMember: NEEduMember
) : CMDAction(
    appKey,
    roomUuid
)
