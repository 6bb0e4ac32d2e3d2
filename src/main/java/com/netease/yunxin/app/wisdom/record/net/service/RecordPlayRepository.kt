package com.netease.yunxin.app.wisdom.record.net.service

import com.netease.yunxin.app.wisdom.base.network.NEHttp
import com.netease.yunxin.app.wisdom.base.network.NEResult
import org.json.JSONObject

/**
 * The record server: [appKey] and [baseUrl] are set by the app before a player is created.
 *
 * GET {baseUrl}/scene/apps/{appKey}/v1/rooms/{roomUuid}/{rtcCid}/record/playback ->
 * {code, msg, data: {roomName, teacherName, duration, records: [{userUuid, userName, role, url}]}};
 * code 204 (or HTTP 204) while the recording is still being transcoded.
 */
object RecordPlayRepository {
    @JvmField
    var appKey: String = ""

    @JvmField
    var baseUrl: String = ""

    fun getRecordInfo(roomUuid: String, rtcCid: String, callback: (NEResult<JSONObject>) -> Unit) {
        val url = "$baseUrl/scene/apps/$appKey/v1/rooms/$roomUuid/$rtcCid/record/playback"
        NEHttp.request("GET", url, emptyMap(), null, callback)
    }
}
