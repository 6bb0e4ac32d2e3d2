/*
 * Shows the non-host members on stage and lets the user open more actions or toggle a member's
 * audio or video. initData builds the adapter from the hands-up service's stage list and
 * subscribes to four change sources: hands-up state, streams, whiteboard permission and
 * screen-share permission. Hands-up changes rebuild the list, and the other three refresh it with
 * the member they carry. initViews attaches the lateinit adapter, so initData must have run before
 * it. Child clicks are handed to the hosting BaseNormalClassActivity, which carries out each
 * action.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember
import com.netease.yunxin.app.wisdom.edu.ui.R
import com.netease.yunxin.app.wisdom.edu.ui.base.BaseFragment
import com.netease.yunxin.app.wisdom.edu.ui.clazz.BaseNormalClassActivity
import com.netease.yunxin.app.wisdom.edu.ui.clazz.adapter.MemberControlListAdapter
import com.netease.yunxin.app.wisdom.edu.ui.databinding.FragmentMemberItemBinding
import com.netease.yunxin.app.wisdom.rvadapter.BaseAdapter
import com.netease.yunxin.app.wisdom.viewbinding.viewBindingFragment
import com.netease.yunxin.app.wisdom.viewbinding.internal.FragmentViewBinder

class MemberStageFragment : BaseFragment(R.layout.fragment_member_item), BaseAdapter.OnItemChildClickListener<NEEduMember>{
    private val binding: FragmentMemberItemBinding by viewBindingFragment(FragmentViewBinder(FragmentMemberItemBinding::class.java)::bind)
    private lateinit var adapter: MemberControlListAdapter

    override fun initData(){
        //讲台成员
        val onStageMemberList = eduManager.handsUpService.onStageMemberList.filter { !it.isHost }
        adapter = MemberControlListAdapter(requireContext(),onStageMemberList)
        adapter.setOnItemChildClickListener(this)
        // grantMore is set only when the entering member is a host; otherwise the adapter keeps
        // its default.
        if (eduManager.entryMember.isHost) {
            adapter.grantMore = true
        }
        //观察讲台成员状态变化
        val handsUpService = eduManager.handsUpService
        // Each hands-up change re-filters the whole stage list rather than patching entries, so
        // hosts stay excluded after every update.
        handsUpService.onHandsUpStateChange().observe(this){
            //更新讲台成员列表
            adapter.updateDataAndNotify(
                handsUpService.onStageMemberList.filter { !it.isHost })
        }
        //观察流变化
        eduManager.rtcService.onStreamChange().observe(this){
            // Only the first element of the stream-change pair is passed to the adapter.
            adapter.refreshDataAndNotify(it.first)
        }
        //观察白板权限变化
        eduManager.boardService.onPermissionGranted().observe(this){
            adapter.refreshDataAndNotify(it)
        }
        //观察屏幕分享权限变化
        eduManager.shareScreenService.onPermissionGranted().observe(this){
            adapter.refreshDataAndNotify(it)
        }
    }

    override fun initViews() {
        binding.rcvMemberList.layoutManager = LinearLayoutManager(context)
        binding.rcvMemberList.adapter = adapter
    }

    override fun onItemChildClick(adapter: BaseAdapter<NEEduMember>?, view: View?, position: Int) {
        activity?.let {
            // The cast throws ClassCastException if this fragment is hosted by any other activity.
            it as BaseNormalClassActivity
            if (adapter != null) {
                // Uses equals to decide whether the clicked item is the local member, which picks
                // the switchLocal path over the switchRemoteUser path below.
                val isLocal = it.eduManager.entryMember == adapter.getItem(position)
                // view!! throws if the click arrives with a null view.
                when (view!!.id) {
                    R.id.iv_member_more -> {
                        it.showActionSheetDialog(adapter.getItem(position))
                    }
                    R.id.iv_member_audio -> {
                        if (isLocal) {
                            // The returned LiveData is subscribed with an empty observer bound to
                            // the activity's lifecycle; the emitted value is ignored.
                            it.switchLocalAudio().observe(it) { }
                        } else {
                            it.switchRemoteUserAudio(adapter.getItem(position))
                        }
                    }
                    R.id.iv_member_video -> {
                        if (isLocal) {
                            it.switchLocalVideo().observe(it) { }
                        } else {
                            it.switchRemoteUserVideo(adapter.getItem(position))
                        }
                    }
                }
            }
        }
    }
}
