package com.netease.yunxin.app.wisdom.edu.logic.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduStreams

/**
 * Members' audio and video state.
 */
class NEEduRtcService {
    private val streamChange = MutableLiveData<Pair<NEEduMember, NEEduStreams>>()

    /** The member whose streams changed, with the new streams. */
    fun onStreamChange(): LiveData<Pair<NEEduMember, NEEduStreams>> = streamChange

    fun updateMemberStream(member: NEEduMember, streams: NEEduStreams) {
        member.streams = streams
        streamChange.postValue(member to streams)
    }
}
