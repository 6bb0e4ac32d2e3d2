package com.netease.yunxin.app.wisdom.viewbinding.internal

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Binds a fragment's view with the binding class's static bind(View).
 */
class FragmentViewBinder<T : ViewBinding>(bindingClass: Class<T>) {
    private val bindMethod = bindingClass.getMethod("bind", View::class.java)

    @Suppress("UNCHECKED_CAST")
    fun bind(fragment: Fragment): T = bindMethod.invoke(null, fragment.requireView()) as T
}
