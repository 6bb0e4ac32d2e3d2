package com.netease.yunxin.app.wisdom.edu.ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.netease.yunxin.app.wisdom.edu.logic.NEEduManager
import com.netease.yunxin.app.wisdom.edu.ui.clazz.BaseNormalClassActivity

/**
 * A class-room panel: once its view exists it reads its arguments, loads its data, then sets up
 * its views, in that order.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    /** The class of the hosting class-room screen. */
    val eduManager: NEEduManager
        get() = (requireActivity() as BaseNormalClassActivity).eduManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseArguments()
        initData()
        initViews()
    }

    open fun parseArguments() {}

    open fun initData() {}

    open fun initViews() {}

    open fun hideKeyBoard() {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) hideKeyBoard()
    }
}
