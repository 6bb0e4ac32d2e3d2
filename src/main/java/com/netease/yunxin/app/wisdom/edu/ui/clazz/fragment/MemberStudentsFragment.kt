/*
 * Lists the class's non-host members and lets the user narrow them by a name search. The text
 * watcher copies the search box into patternStr on every edit. The list is filtered only when the
 * search button is pressed or when a member-join event arrives, and the initial list ignores the
 * search text. The clear icon is shown only while the box holds text.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.yunxin.app.wisdom.base.util.CommonUtil
import com.netease.yunxin.app.wisdom.edu.ui.R
import com.netease.yunxin.app.wisdom.edu.ui.base.BaseFragment
import com.netease.yunxin.app.wisdom.edu.ui.clazz.adapter.MemberTitleListAdapter
import com.netease.yunxin.app.wisdom.edu.ui.databinding.FragmentMemberItemBinding
import com.netease.yunxin.app.wisdom.viewbinding.viewBindingFragment
import com.netease.yunxin.app.wisdom.viewbinding.internal.FragmentViewBinder

class MemberStudentsFragment : BaseFragment(R.layout.fragment_member_item) {
    private val binding: FragmentMemberItemBinding by viewBindingFragment(FragmentViewBinder(FragmentMemberItemBinding::class.java)::bind)
    private lateinit var adapter: MemberTitleListAdapter
    /**
     * Read by both the search button and the join observer, so both apply the latest typed text.
     */
    private var patternStr: String = ""
    /**
     * Also hides the soft keyboard tied to the search box, but only while attached to an activity.
     */
    override fun hideKeyBoard() {
        super.hideKeyBoard()
        activity?.let { CommonUtil.hideKeyBoard(it, binding.etMembersSearch) }
    }
    private val onTextChangedListener: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {
            patternStr = binding.etMembersSearch.text.toString()
            if (binding.etMembersSearch.length() > 0) binding.ivClearText.visibility =
                View.VISIBLE else binding.ivClearText.visibility = View.GONE
        }
    }

    override fun initData() {
        val list = eduManager.memberService.memberList.filter { !it.isHost }
        adapter = MemberTitleListAdapter(requireContext(), list)
        // Each join event supplies a full member list. Its non-hosts whose userName contains
        // patternStr replace the adapter data, and the match is case-sensitive.
        eduManager.memberService.onMemberJoin().observe(this) {
            adapter.updateDataAndNotify(it.filter {
                !it.isHost && it.userName.contains(
                    patternStr
                )
            })
        }
    }

    override fun initViews() {
        binding.rcvMemberList.layoutManager = LinearLayoutManager(context)
        binding.rcvMemberList.adapter = adapter
        binding.btMembersSearch.visibility = View.VISIBLE
        binding.etMembersSearch.visibility = View.VISIBLE

        binding.btMembersSearch.setOnClickListener {
            val list =
                eduManager.memberService.memberList.filter { !it.isHost && it.userName.contains(patternStr) }
            adapter.updateDataAndNotify(list)
        }
        binding.ivClearText.setOnClickListener {
            // Setting the text fires afterTextChanged, which updates patternStr and hides the
            // clear icon. The shown list stays as it is until the next search or join event.
            binding.etMembersSearch.setText("")
        }
        binding.etMembersSearch.addTextChangedListener(onTextChangedListener)
    }
}
