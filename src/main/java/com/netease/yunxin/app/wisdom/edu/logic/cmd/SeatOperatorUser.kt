package com.netease.yunxin.app.wisdom.edu.logic.cmd

// 操作用户
data class SeatOperatorUser(
    val userUuid: String
)
