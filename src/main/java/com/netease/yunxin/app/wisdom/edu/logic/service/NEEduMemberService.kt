/*
 * Collects class members by userUuid and publishes the full sorted list after each batch of joins.
 */
package com.netease.yunxin.app.wisdom.edu.logic.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember

/**
 * The members in the class, host first.
 */
class NEEduMemberService {
    var memberList: List<NEEduMember> = emptyList()
        private set
    private val memberJoin = MutableLiveData<List<NEEduMember>>()

    /** The whole member list, each time members join. */
    fun onMemberJoin(): LiveData<List<NEEduMember>> = memberJoin

    fun getMember(userUuid: String): NEEduMember? = memberList.firstOrNull { it.userUuid == userUuid }

    fun updateMemberJoin(joined: List<NEEduMember>) {
        // The check looks only at the existing list, so a userUuid that is already listed keeps
        // its first object.
        val newOnes = joined.filter { getMember(it.userUuid) == null }
        // sortedBy is stable and false sorts before true, so hosts lead and other members keep
        // their join order.
        memberList = (memberList + newOnes).sortedBy { !it.isHost }
        memberJoin.postValue(memberList)
    }
}
