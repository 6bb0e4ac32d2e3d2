/*
 * Binds each member to a row with the name, audio and video switches, grant marks and an optional
 * more button. Before any holder exists, the three button ids are registered with
 * addChildClickViewIds. Each new holder is then passed to bindViewClickListener. Row state is read
 * from the member at bind time, so a change to streams or grants shows only after that row is
 * bound again.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember
import com.netease.yunxin.app.wisdom.edu.ui.R
import com.netease.yunxin.app.wisdom.edu.ui.databinding.ItemMemberControlListBinding
import com.netease.yunxin.app.wisdom.rvadapter.BaseAdapter
import com.netease.yunxin.app.wisdom.rvadapter.BaseDelegate
import com.netease.yunxin.app.wisdom.rvadapter.BaseViewHolder

/**
 * Members with their audio and video switches (selected = on) and grant marks; [grantMore]
 * shows the "more" control that grants permissions.
 */
class MemberControlListAdapter(val context: Context, dataList: List<NEEduMember>) :
    BaseAdapter<NEEduMember>(dataList, null) {

    /**
     * Read at bind time, so changing it shows or hides the more buttons only after the rows are
     * bound again.
     */
    var grantMore = false

    init {
        addChildClickViewIds(R.id.iv_member_more, R.id.iv_member_audio, R.id.iv_member_video)
        setDelegate(object : BaseDelegate<NEEduMember>() {
            override fun onCreateViewHolder(group: ViewGroup?, viewType: Int): BaseViewHolder<*> {
                val holder = MemberViewHolder(
                    ItemMemberControlListBinding.inflate(LayoutInflater.from(context), group, false))
                bindViewClickListener(holder, viewType)
                return holder
            }

            // Every row uses the same view type.
            override fun getItemViewType(data: NEEduMember, position: Int): Int = 0
        })
    }

    inner class MemberViewHolder(val binding: ItemMemberControlListBinding) :
        BaseViewHolder<NEEduMember>(binding.root) {
        /**
         * The views come from the binding, so there is nothing to look up.
         */
        override fun findViews() {}

        override fun onBindViewHolder(data: NEEduMember) {
            binding.tvMemberName.text = data.userName
            // Selected means the stream is on.
            binding.ivMemberAudio.isSelected = data.streams.audio
            binding.ivMemberVideo.isSelected = data.streams.video
            binding.ivWhiteboardStatus.visibility = if (data.whiteboardGranted) View.VISIBLE else View.GONE
            binding.ivScreenshareStatus.visibility = if (data.screenShareGranted) View.VISIBLE else View.GONE
            binding.ivMemberMore.visibility = if (grantMore) View.VISIBLE else View.GONE
        }
    }
}
