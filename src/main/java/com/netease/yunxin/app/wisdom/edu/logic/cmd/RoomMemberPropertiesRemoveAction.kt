/*
 * Describes removing the property named by key from one room member.
 */
package com.netease.yunxin.app.wisdom.edu.logic.cmd

import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember

class RoomMemberPropertiesRemoveAction(
    appKey: String,
    roomUuid: String,
    val key: String,
    val member: NEEduMember
) : CMDAction(
    appKey,
    roomUuid
)
