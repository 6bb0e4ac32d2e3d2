package com.netease.yunxin.app.wisdom.edu.logic.cmd

import com.google.gson.annotations.SerializedName

// 单个座位信息
data class SeatItemDetail(
    val userUuid: String?,
    @SerializedName("seatIndex")
    private val _seatIndex: Int?,
    val status: Int,
    val userName: String?,
    val icon: String?,
    val updated: Long
) {
    // 座位序号
    val seatIndex
        get() = _seatIndex ?: SEAT_NO_INDEX
}
