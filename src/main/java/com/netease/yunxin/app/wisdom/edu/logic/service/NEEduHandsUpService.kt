/*
 * Keeps the current on-stage member list and publishes each new list through LiveData. updateStage
 * replaces the whole list rather than merging. Because it uses postValue, observers may get the
 * list after the call returns.
 */
package com.netease.yunxin.app.wisdom.edu.logic.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember

/**
 * Who is on the stage (granted a seat after raising a hand).
 */
class NEEduHandsUpService {
    var onStageMemberList: List<NEEduMember> = emptyList()
        private set
    private val handsUpStateChange = MutableLiveData<List<NEEduMember>>()

    fun onHandsUpStateChange(): LiveData<List<NEEduMember>> = handsUpStateChange

    fun updateStage(members: List<NEEduMember>) {
        onStageMemberList = members
        handsUpStateChange.postValue(members)
    }
}
