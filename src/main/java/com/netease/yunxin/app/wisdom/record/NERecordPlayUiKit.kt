/*
 * Offers one entry point for creating a record player: each call builds a new
 * NERecordPlayUiKitImpl and returns its LiveData result.
 */
package com.netease.yunxin.app.wisdom.record

import androidx.lifecycle.LiveData
import com.netease.yunxin.app.wisdom.base.network.NEResult
import com.netease.yunxin.app.wisdom.record.impl.NERecordPlayUiKitImpl

interface NERecordPlayUiKit {

    /**
     * The companion lets callers write NERecordPlayUiKit.createPlayer without an instance; the
     * interface declares no members of its own.
     */
    companion object {
        /**
         *  创建recordPlayer
         *
         *  @param roomUuid
         *  @param rtcCid
         * */
        fun createPlayer(roomUuid: String, rtcCid: String): LiveData<NEResult<NERecordPlayer>> =
            NERecordPlayUiKitImpl().createPlayer(roomUuid, rtcCid)
    }

}
