/*
 * Hosts the members panel as a pager with two tabs, students and those on stage. Each page is a
 * pair of a title resource and a factory. The pager adapter calls the factory when it needs a page
 * and reads the title for its tab, and setupWithViewPager builds the tabs from those titles.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.netease.yunxin.app.wisdom.edu.ui.R
import com.netease.yunxin.app.wisdom.edu.ui.base.BaseFragment
import com.netease.yunxin.app.wisdom.edu.ui.clazz.BigClazzStudentActivity
import com.netease.yunxin.app.wisdom.edu.ui.databinding.FragmentBigclazzMembersBinding
import com.netease.yunxin.app.wisdom.viewbinding.viewBindingFragment

/** The members panel: a tab of all students and a tab of those on the stage. */
class BigClazzMembersFragment : BaseFragment(R.layout.fragment_bigclazz_members) {
    private val binding by viewBindingFragment<FragmentBigclazzMembersBinding>()

    override fun initViews() {
        val pages = listOf<Pair<Int, () -> Fragment>>(
            R.string.edu_members_students to { MemberStudentsFragment() },
            R.string.edu_members_stage to { MemberStageFragment() })
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page being shown is resumed; the
        // others stay started.
        binding.viewpager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position].second()
            override fun getPageTitle(position: Int) = getString(pages[position].first)
        }
        binding.tablayout.setupWithViewPager(binding.viewpager)
        // The host must be a BigClazzStudentActivity; with any other host this cast throws when
        // the button is clicked.
        binding.ivMemberHide.setOnClickListener { (activity as BigClazzStudentActivity).hideMembers() }
    }
}
