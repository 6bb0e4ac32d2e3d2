/*
 * Fetches a class's recording details from RecordPlayRepository and turns the JSON into an
 * NERecordPlayer. It publishes the player both through the returned LiveData and through the
 * shared recordPlayer field, which NERecordActivity reads when it opens.
 */
package com.netease.yunxin.app.wisdom.record.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.yunxin.app.wisdom.base.network.NEResult
import com.netease.yunxin.app.wisdom.record.NERecordPlayUiKit
import com.netease.yunxin.app.wisdom.record.NERecordPlayer
import com.netease.yunxin.app.wisdom.record.model.NERecordItem
import com.netease.yunxin.app.wisdom.record.net.service.RecordPlayRepository
import org.json.JSONObject

class NERecordPlayUiKitImpl : NERecordPlayUiKit {

    /** Loads the record of the class and builds its player, which the record screen then plays. */
    fun createPlayer(roomUuid: String, rtcCid: String): LiveData<NEResult<NERecordPlayer>> {
        val live = MutableLiveData<NEResult<NERecordPlayer>>()
        // Every outcome goes through postValue, which works from any thread. Each call publishes
        // exactly one value: the server's code and message, -1 with a parse error's message, or
        // the player.
        RecordPlayRepository.getRecordInfo(roomUuid, rtcCid) { result ->
            val data = result.data
            if (!result.success() || data == null) {
                live.postValue(NEResult(result.code, result.msg))
                return@getRecordInfo
            }
            try {
                val player = toPlayer(roomUuid, rtcCid, data)
                // The previous player is released before it is replaced, which stops all its
                // videos.
                recordPlayer?.release()
                recordPlayer = player
                live.postValue(NEResult.successResult(player))
            } catch (e: Exception) {
                live.postValue(NEResult(-1, e.message))
            }
        }
        return live
    }

    private fun toPlayer(roomUuid: String, rtcCid: String, data: JSONObject): NERecordPlayer {
        val array = data.optJSONArray("records")
        // A missing records array gives an empty list, and array!! is reached only when the array
        // exists. A missing userUuid or url throws and ends in the -1 result, while a missing
        // userName or role becomes an empty string.
        val records = (0 until (array?.length() ?: 0)).map {
            val json = array!!.getJSONObject(it)
            NERecordItem(json.getString("userUuid"), json.optString("userName"), json.optString("role"), json.getString("url"))
        }
        return NERecordPlayer(roomUuid, rtcCid, data.optString("roomName"),
            data.optString("teacherName").takeUnless { it.isEmpty() }, data.getLong("duration"), records)
    }

    companion object {
        /** The player the record screen plays: the last one created. */
        var recordPlayer: NERecordPlayer? = null
    }
}
