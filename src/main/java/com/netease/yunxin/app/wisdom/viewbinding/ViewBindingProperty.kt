/*
 * Fragment property delegates that create a view binding on first read; the reified form finds the
 * binding class's static bind(View) through FragmentViewBinder, and the delegate keeps the result
 * until the fragment's view changes.
 */
package com.netease.yunxin.app.wisdom.viewbinding

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.netease.yunxin.app.wisdom.viewbinding.internal.FragmentViewBinder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binding of a fragment's view, bound on first use and again whenever the fragment has a new view.
 */
class FragmentViewBindingProperty<T : ViewBinding>(private val viewBinder: (Fragment) -> T) :
    ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val current = binding
        // Identity check on the root: once the fragment recreates its view, the kept binding still
        // points at the old view, so a new one is bound.
        if (current != null && current.root === thisRef.view) {
            return current
        }
        return viewBinder(thisRef).also { binding = it }
    }
}

fun <T : ViewBinding> Fragment.viewBindingFragment(viewBinder: (Fragment) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingProperty(viewBinder)

inline fun <reified T : ViewBinding> Fragment.viewBindingFragment(): ReadOnlyProperty<Fragment, T> =
    viewBindingFragment(FragmentViewBinder(T::class.java)::bind)
