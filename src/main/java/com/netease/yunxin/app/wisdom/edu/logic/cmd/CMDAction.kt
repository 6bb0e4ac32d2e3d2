package com.netease.yunxin.app.wisdom.edu.logic.cmd

/**
 * A room command pushed to the class: the app and room it belongs to.
 */
open class CMDAction(val appKey: String, val roomUuid: String)
