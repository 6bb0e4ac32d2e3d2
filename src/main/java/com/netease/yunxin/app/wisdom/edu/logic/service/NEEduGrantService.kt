package com.netease.yunxin.app.wisdom.edu.logic.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember

/**
 * A permission the host grants to members (whiteboard drawing or screen share).
 */
open class NEEduGrantService(private val apply: (NEEduMember, Boolean) -> Unit) {
    private val permissionGranted = MutableLiveData<NEEduMember>()

    /** The member whose permission changed. */
    fun onPermissionGranted(): LiveData<NEEduMember> = permissionGranted

    fun updatePermission(member: NEEduMember, granted: Boolean) {
        apply(member, granted)
        permissionGranted.postValue(member)
    }
}

class NEEduBoardService : NEEduGrantService({ m, g -> m.whiteboardGranted = g })

class NEEduShareScreenService : NEEduGrantService({ m, g -> m.screenShareGranted = g })
