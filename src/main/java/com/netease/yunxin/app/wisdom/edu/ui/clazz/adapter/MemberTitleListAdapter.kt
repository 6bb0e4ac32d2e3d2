/*
 * Shows members as plain text rows, one per member, each filled from the member's userName. The
 * adapter gives BaseAdapter a single delegate. That delegate reports view type 0 for every item
 * and wraps an inflated row in a MemberViewHolder, which writes the name on each bind.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember
import com.netease.yunxin.app.wisdom.edu.ui.databinding.ItemMemberTextListBinding
import com.netease.yunxin.app.wisdom.rvadapter.BaseAdapter
import com.netease.yunxin.app.wisdom.rvadapter.BaseDelegate
import com.netease.yunxin.app.wisdom.rvadapter.BaseViewHolder

/** Members by name. */
class MemberTitleListAdapter(val context: Context, dataList: List<NEEduMember>) :
    BaseAdapter<NEEduMember>(dataList, null) {

    init {
        setDelegate(object : BaseDelegate<NEEduMember>() {
            // Inflates with the parent for layout parameters but does not attach, because the list
            // adds the row itself.
            override fun onCreateViewHolder(group: ViewGroup?, viewType: Int): BaseViewHolder<*> =
                MemberViewHolder(ItemMemberTextListBinding.inflate(LayoutInflater.from(context), group, false))

            override fun getItemViewType(data: NEEduMember, position: Int): Int = 0
        })
    }

    class MemberViewHolder(val binding: ItemMemberTextListBinding) : BaseViewHolder<NEEduMember>(binding.root) {
        override fun findViews() {}

        override fun onBindViewHolder(data: NEEduMember) {
            binding.tvMemberName.text = data.userName
        }
    }
}
