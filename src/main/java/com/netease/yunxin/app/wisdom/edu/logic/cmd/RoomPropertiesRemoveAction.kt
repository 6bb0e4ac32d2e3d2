/*
 * Describes removing the room property named by key, along with the operating member.
 */
package com.netease.yunxin.app.wisdom.edu.logic.cmd

import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember

class RoomPropertiesRemoveAction(
    appKey: String,
    roomUuid: String,
    val key: String,
    val operatorMember: NEEduMember
) : CMDAction(
    appKey,
    roomUuid
)
