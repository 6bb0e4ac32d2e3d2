package com.netease.yunxin.app.wisdom.edu.ui.clazz.loadmore

/**
 * Each state carries a lowercase string form alongside its enum name.
 */
enum class LoadMoreStatus(val status: String) {
    DEFAULT("default"), //默认
    LOADING("loading"), //加载中
    FAIL("fail"), //失败
    END("end") //完成
}
