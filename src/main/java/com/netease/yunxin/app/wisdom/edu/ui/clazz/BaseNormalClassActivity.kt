/*
 * Base of the class-room screens. On create it takes the entered class from NEEduUiKit.instance,
 * or finishes when there is none. It then offers stream switches and the host's grant menu on that
 * class. Each switch asks the server for the opposite of the member's current flag. The local flag
 * changes only when the server answers with success.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import com.netease.yunxin.app.wisdom.base.network.NEResult
import com.netease.yunxin.app.wisdom.edu.logic.NEEduManager
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember
import com.netease.yunxin.app.wisdom.edu.ui.NEEduUiKit
import com.netease.yunxin.app.wisdom.edu.ui.R

/**
 * A class-room screen of the class entered through [NEEduUiKit.enterClass]; it closes when there
 * is none.
 */
abstract class BaseNormalClassActivity : AppCompatActivity() {

    /**
     * Set by attachClass. If attachClass returned false it stays uninitialized, so subclasses must
     * stop when isFinishing is true.
     */
    lateinit var eduManager: NEEduManager

    /** False when no class was entered; the screen is then finishing. */
    protected fun attachClass(): Boolean {
        val manager = NEEduUiKit.instance?.eduManager
        if (manager == null) {
            finish()
            return false
        }
        eduManager = manager
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is ignored here; subclasses check isFinishing after super.onCreate.
        attachClass()
    }

    /**
     * The local switches return the server result as LiveData, while the remote switches drop it.
     */
    fun switchLocalAudio(): LiveData<NEResult<Unit>> =
        eduManager.updateMemberStream(eduManager.entryMember, NEEduManager.STREAM_AUDIO, !eduManager.entryMember.streams.audio)

    fun switchLocalVideo(): LiveData<NEResult<Unit>> =
        eduManager.updateMemberStream(eduManager.entryMember, NEEduManager.STREAM_VIDEO, !eduManager.entryMember.streams.video)

    fun switchRemoteUserAudio(member: NEEduMember) {
        eduManager.updateMemberStream(member, NEEduManager.STREAM_AUDIO, !member.streams.audio)
    }

    fun switchRemoteUserVideo(member: NEEduMember) {
        eduManager.updateMemberStream(member, NEEduManager.STREAM_VIDEO, !member.streams.video)
    }

    /** The host's choices for a member: grant or take back whiteboard and screen share. */
    fun showActionSheetDialog(member: NEEduMember) {
        // The labels follow the current grants, so each item offers the opposite of the member's
        // present state.
        val items = arrayOf(
            getString(if (member.whiteboardGranted) R.string.edu_revoke_whiteboard else R.string.edu_grant_whiteboard),
            getString(if (member.screenShareGranted) R.string.edu_revoke_share else R.string.edu_grant_share)
        )
        // Item 0 toggles the whiteboard grant and any other item toggles screen share.
        // updatePermission sets the member's flag and posts the member to that service's
        // observers.
        AlertDialog.Builder(this).setTitle(member.userName).setItems(items) { _, which ->
            if (which == 0) {
                eduManager.boardService.updatePermission(member, !member.whiteboardGranted)
            } else {
                eduManager.shareScreenService.updatePermission(member, !member.screenShareGranted)
            }
        }.show()
    }
}
