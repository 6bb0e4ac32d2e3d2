/*
 * Pairs a set of streams with a room member for a stream-change command.
 */
package com.netease.yunxin.app.wisdom.edu.logic.cmd

import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduStreams

/**
 * streams is var, so it can be replaced after construction.
 */
class StreamChangeAction(
    appKey: String,
    roomUuid: String,
    var streams: NEEduStreams,
    val member: NEEduMember
) : CMDAction(
    appKey,
    roomUuid
)
