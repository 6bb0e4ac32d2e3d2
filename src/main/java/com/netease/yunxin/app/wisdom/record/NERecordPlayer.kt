package com.netease.yunxin.app.wisdom.record

import android.content.Context
import android.os.SystemClock
import com.netease.yunxin.app.wisdom.player.sdk.PlayerManager
import com.netease.yunxin.app.wisdom.player.sdk.VodPlayer
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoOptions
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoScaleMode
import com.netease.yunxin.app.wisdom.player.sdk.view.AdvanceTextureView
import com.netease.yunxin.app.wisdom.record.model.NERecordItem

/**
 * Plays back a recorded class: one clock from 0 to [duration] that the members' videos follow.
 */
class NERecordPlayer(
    val roomUuid: String,
    val rtcCid: String,
    val roomName: String,
    val teacherName: String?,
    val duration: Long,
    val records: List<NERecordItem>
) {
    /** One player per member's record; a view bound again only gets the same player. */
    private val videos = mutableMapOf<NERecordItem, VodPlayer>()
    private var positionMs = 0L
    private var startedAt = 0L
    var isPlaying = false
        private set
    var isMute = false
        set(value) {
            field = value
            videos.values.forEach { it.setMute(value) }
        }

    val currentPosition: Long
        get() = if (isPlaying) (positionMs + SystemClock.uptimeMillis() - startedAt).coerceAtMost(duration) else positionMs

    /** Plays the member's recorded video in the view, in step with the clock. */
    fun attachVideo(context: Context, item: NERecordItem, view: AdvanceTextureView) {
        val known = videos[item]
        val video = known ?: PlayerManager.buildVodPlayer(context, item.url, VideoOptions())
        video.setupRenderView(view, VideoScaleMode.FIT)
        if (known == null) {
            videos[item] = video
            video.setMute(isMute)
            if (isPlaying) { video.start(); video.seekTo(currentPosition) }
        }
    }

    fun play() {
        if (isPlaying) return
        if (positionMs >= duration) positionMs = 0
        startedAt = SystemClock.uptimeMillis()
        isPlaying = true
        videos.values.forEach { it.start(); it.seekTo(positionMs) }
    }

    fun pause() {
        if (!isPlaying) return
        positionMs = currentPosition
        isPlaying = false
        videos.values.forEach { it.pause() }
    }

    fun seekTo(position: Long) {
        positionMs = position.coerceIn(0, duration)
        startedAt = SystemClock.uptimeMillis()
        videos.values.forEach { it.seekTo(positionMs) }
    }

    /** True once the clock reached the end; playback then pauses there. */
    fun checkCompleted(): Boolean {
        if (isPlaying && currentPosition >= duration) {
            pause()
            return true
        }
        return false
    }

    fun release() {
        isPlaying = false
        videos.values.forEach { it.setupRenderView(null, VideoScaleMode.NONE); it.stop() }
        videos.clear()
    }
}
