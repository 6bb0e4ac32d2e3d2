package com.netease.yunxin.app.wisdom.edu.logic.cmd

// 座位信息详细
data class SeatActionDetail(
    val seatUser: SeatUserDetail,
    val operatorUser: SeatOperatorUser
)
