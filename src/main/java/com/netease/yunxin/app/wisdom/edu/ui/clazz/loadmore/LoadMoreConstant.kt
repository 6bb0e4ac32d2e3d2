/*
 * Holds shared load-more settings: a page size of 50 and a delay of 200.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.loadmore

class LoadMoreConstant {
    companion object{
        // default 加载一页的消息条数
        const val LOAD_MORE_PAGE = 50

        // 加载更多延时加载时长
        const val LOAD_MORE_DELAY = 200L
    }
}
