/*
 * Sort key for members that returns !isHost, so ascending order puts hosts (false) before all
 * other members.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz

import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember

object NotHostSelector: Function1<NEEduMember, Comparable<*>?> {
    override fun invoke(it: NEEduMember): Comparable<*>? {
        return !it.isHost
    }
}
