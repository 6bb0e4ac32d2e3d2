/*
 * Plays back the recorded class held in NERecordPlayUiKitImpl.recordPlayer, and finishes at once
 * if there is none. onCreate wires the title, the info panel, the whiteboard, a horizontal list of
 * member videos and the bottom controls. It then starts playback and posts a ticker that, once a
 * second, pauses the player at the end and redraws the play state, seek bar and time. onDestroy
 * stops the ticker and releases the player, which stops every video.
 */
package com.netease.yunxin.app.wisdom.record.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.yunxin.app.wisdom.player.sdk.view.AdvanceTextureView
import com.netease.yunxin.app.wisdom.record.NERecordPlayer
import com.netease.yunxin.app.wisdom.record.impl.NERecordPlayUiKitImpl
import com.netease.yunxin.app.wisdom.record.ui.databinding.ActivityRecordplayBinding
import com.netease.yunxin.app.wisdom.record.ui.databinding.FragmentRecordWhiteboardBinding
import com.netease.yunxin.app.wisdom.record.ui.databinding.RecordVideoAudioViewBinding
import java.util.Locale

/**
 * Plays back the recorded class of the last created player: whiteboard, members' videos, and
 * play/pause, progress, time and mute controls.
 */
class NERecordActivity : AppCompatActivity() {

    lateinit var binding: ActivityRecordplayBinding
    lateinit var player: NERecordPlayer
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every second until onDestroy removes it. checkCompleted runs first, so the
     * redraw already shows the paused state at the end.
     */
    private val ticker = object : Runnable {
        override fun run() {
            player.checkCompleted()
            showProgress()
            handler.postDelayed(this, 1000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recordPlayer = NERecordPlayUiKitImpl.recordPlayer
        // With no created player there is nothing to show, and player stays uninitialized, which
        // onDestroy checks.
        if (recordPlayer == null) {
            finish()
            return
        }
        player = recordPlayer
        binding = ActivityRecordplayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.binding.tvClazzName.text = player.roomName
        binding.titleLayout.binding.tvBack.setOnClickListener { finish() }
        binding.clazzInfoView.setInfo(player.roomName, player.roomUuid, player.teacherName)
        FragmentRecordWhiteboardBinding.inflate(layoutInflater, binding.layoutWhiteboard, true)
            .whiteboardView.loadWhiteboard(whiteBoardUrl)
        binding.rcvMemberVideo.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rcvMemberVideo.adapter = VideoAdapter()
        val bottom = binding.bottomView.binding
        // The seek bar works in percent of the duration, from 0 to 100.
        bottom.controllerSeekbar.max = 100
        bottom.controllerPlayPause.setOnClickListener {
            if (player.isPlaying) player.pause() else player.play()
            // Redraws at once rather than waiting up to a second for the next tick.
            showProgress()
        }
        bottom.videoPlayerMute.setOnClickListener {
            player.isMute = !player.isMute
            bottom.videoPlayerMute.isSelected = player.isMute
        }
        bottom.controllerSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek, so the ticker's own progress updates do not seek back. For
                // a 600000 ms record, progress 25 seeks to 600000 * 25 / 100 = 150000 ms.
                if (fromUser) player.seekTo(player.duration * progress / 100)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        player.play()
        handler.post(ticker)
    }

    private fun showProgress() {
        val bottom = binding.bottomView.binding
        val position = player.currentPosition
        bottom.controllerPlayPause.isSelected = player.isPlaying
        // A zero duration shows 0 instead of dividing by zero. 150000 ms of 600000 ms gives 150000
        // * 100 / 600000 = 25.
        bottom.controllerSeekbar.progress = if (player.duration > 0) (position * 100 / player.duration).toInt() else 0
        bottom.tvDuration.text = "${format(position)}/${format(player.duration)}"
    }

    /**
     * Minutes are not wrapped into hours: 150000 ms is 150 s and gives "02:30", while 3700000 ms
     * gives "61:40".
     */
    private fun format(ms: Long): String {
        val seconds = ms / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        // The early finish in onCreate leaves player unset, hence this check.
        if (::player.isInitialized) player.release()
        super.onDestroy()
    }

    private inner class VideoAdapter : RecyclerView.Adapter<VideoAdapter.Holder>() {
        inner class Holder(val binding: RecordVideoAudioViewBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(RecordVideoAudioViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = player.records.size

        /**
         * Each bind replaces the container's view with a new texture view. attachVideo reuses the
         * member's existing player, if any, and only moves its video to this view.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = player.records[position]
            holder.binding.tvName.text = item.userName
            holder.binding.videoContainer.removeAllViews()
            val view = AdvanceTextureView(this@NERecordActivity)
            holder.binding.videoContainer.addView(view)
            player.attachVideo(this@NERecordActivity, item, view)
        }
    }

    companion object {
        var userId: String? = null
        var userName: String? = null
        var deviceId: String? = null
        var classId: String? = null
        var isDebug = false
        /**
         * Read once in onCreate to load the whiteboard, so a later change does not reach a screen
         * that is already open.
         */
        var whiteBoardUrl: String? = null

        /**
         * Opens the screen, which plays whatever recordPlayer holds when its onCreate runs.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NERecordActivity::class.java))
        }
    }
}
