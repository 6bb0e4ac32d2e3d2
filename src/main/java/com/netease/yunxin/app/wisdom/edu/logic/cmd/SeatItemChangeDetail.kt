package com.netease.yunxin.app.wisdom.edu.logic.cmd

import com.google.gson.annotations.SerializedName

// 座位信息列表
data class SeatItemChangeDetail(
    @SerializedName("roomUuid")
    val uuid: String,
    val seatList: List<SeatItemDetail>
)
