/*
 * Holds one entered class: its room ids, the user's own member, the request headers and the
 * services that keep member state for this class. updateMemberStream sends a PUT to the edu
 * server. Only on success does it write the new streams through rtcService, so observers of stream
 * changes see the state the server confirmed.
 */
package com.netease.yunxin.app.wisdom.edu.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.yunxin.app.wisdom.base.network.NEHttp
import com.netease.yunxin.app.wisdom.base.network.NEResult
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember
import com.netease.yunxin.app.wisdom.edu.logic.options.NEEduClassOptions
import com.netease.yunxin.app.wisdom.edu.logic.options.NEEduOptions
import com.netease.yunxin.app.wisdom.edu.logic.service.NEEduBoardService
import com.netease.yunxin.app.wisdom.edu.logic.service.NEEduHandsUpService
import com.netease.yunxin.app.wisdom.edu.logic.service.NEEduMemberService
import com.netease.yunxin.app.wisdom.edu.logic.service.NEEduRtcService
import com.netease.yunxin.app.wisdom.edu.logic.service.NEEduShareScreenService
import org.json.JSONObject

/**
 * The class the user entered: its room, the user's own member and the services that hold the
 * members' state.
 */
class NEEduManager(
    val options: NEEduOptions,
    val classOptions: NEEduClassOptions,
    val roomUuid: String,
    val roomName: String,
    val entryMember: NEEduMember,
    private val headers: Map<String, String>
) {
    /**
     * The services are created once per manager. NEEduUiKit.toManager fills memberService and
     * handsUpService from the entry answer before the manager is handed out.
     */
    val memberService = NEEduMemberService()
    val handsUpService = NEEduHandsUpService()
    val rtcService = NEEduRtcService()
    val boardService = NEEduBoardService()
    val shareScreenService = NEEduShareScreenService()

    /**
     * Asks the server to switch a member's audio or video ("audio" / "video") on or off.
     */
    fun updateMemberStream(member: NEEduMember, type: String, on: Boolean): LiveData<NEResult<Unit>> {
        val live = MutableLiveData<NEResult<Unit>>()
        // For example, type "audio" and member "u1" give
        // .../rooms/{roomUuid}/members/u1/streams/audio. The body is {"value": 1} to switch on and
        // {"value": 0} to switch off.
        val url = "${options.baseUrl}/scene/apps/${options.appKey}/v1/rooms/$roomUuid/members/${member.userUuid}/streams/$type"
        NEHttp.request("PUT", url, headers, JSONObject().put("value", if (on) 1 else 0)) { result ->
            if (result.success()) {
                // Any type other than "audio" changes the video flag. copy keeps the member's
                // other stream flags.
                val streams = if (type == STREAM_AUDIO) member.streams.copy(audio = on) else member.streams.copy(video = on)
                rtcService.updateMemberStream(member, streams)
            }
            // Posted on failure too, with only code and msg, so callers must check the code.
            live.postValue(NEResult(result.code, result.msg))
        }
        return live
    }

    companion object {
        const val STREAM_AUDIO = "audio"
        const val STREAM_VIDEO = "video"
    }
}
