package com.netease.yunxin.app.wisdom.record.model

/** One member's recorded video. */
data class NERecordItem(val userUuid: String, val userName: String, val role: String, val url: String)
