package com.netease.yunxin.app.wisdom.edu.logic.cmd

import com.google.gson.annotations.SerializedName

// 用户信息比如上麦的用户
data class SeatUserDetail(
    @SerializedName("roomUuid")
    val uuid: String,
    val userUuid: String,
    @SerializedName("seatIndex")
    private val _seatIndex: Int?
) {
    // 座位序号
    val seatIndex
        get() = _seatIndex ?: SEAT_NO_INDEX
}
