/*
 * Runs the student's big-class screen and polls the ZBConfig.ZB_PREFIX server for attendance and
 * sign-in. onCreate sends one begin-class call at once. Two Runnables then repeat on one
 * main-thread Handler: attendanceTimer ticks every minute and sends begin while flowId is empty,
 * otherwise an update. signTimer ticks every five seconds and asks for sign-in status only while
 * no sign-in panel is open. Every request wraps its fields as {body: ...} and goes through
 * NEHttp's client. The companion fields hold the ids these calls share. onDestroy removes both
 * timers and disposes the countdown.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.netease.yunxin.app.wisdom.base.ZBConfig
import com.netease.yunxin.app.wisdom.base.network.NEHttp
import com.netease.yunxin.app.wisdom.edu.ui.R
import com.netease.yunxin.app.wisdom.edu.ui.clazz.dialog.ConfirmDialog
import com.netease.yunxin.app.wisdom.edu.ui.clazz.fragment.BigClazzMembersFragment
import com.netease.yunxin.app.wisdom.edu.ui.clazz.test.TestDetailFragment
import com.netease.yunxin.app.wisdom.edu.ui.clazz.test.TestListBean
import com.netease.yunxin.app.wisdom.edu.ui.clazz.test.TestListFragment
import com.netease.yunxin.app.wisdom.edu.ui.databinding.ActivityNormalClazzBinding
import com.netease.yunxin.app.wisdom.edu.ui.databinding.FragmentWhiteboardBinding
import io.reactivex.disposables.Disposable
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The student's big-class screen: whiteboard, members, tests, the quiz panel and the sign-in
 * panel. While it is open it records attendance on the class server (ZBConfig.ZB_PREFIX): a
 * begin-class call, then every [ATTENDANCE_INTERVAL_MS] an update (or a new begin while no
 * flowId came back), and it asks every [SIGN_INTERVAL_MS] whether the teacher opened a sign-in.
 */
class BigClazzStudentActivity : BaseNormalClassActivity() {

    /**
     * Set in onCreate only when the screen is not finishing.
     */
    lateinit var binding: ActivityNormalClazzBinding

    /** The quiz panel is open; a sign-in then uses the second panel. */
    var isQuestionShow = false

    /** The sign-in panel shown: 0 none, 1 flSign, 2 flSign2. */
    var curSign = 0

    /** Seconds of the sign-in countdown. */
    var count = 0

    /**
     * Id of the open sign-in, sent by sign.
     */
    var signId: String? = null

    /** The running sign-in countdown. */
    var subscribe: Disposable? = null

    /**
     * Both timers run on this main-thread handler, so onDestroy can clear every pending run in one
     * call.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val attendanceTimer = object : Runnable {
        override fun run() {
            // flowId lives in the companion. While it is null or empty, each tick sends begin
            // again instead of an update.
            if (flowId.isNullOrEmpty()) {
                val url = ZBConfig.ZB_PREFIX + BEGIN_CLASS
                doHttpPostRequest(url, attendanceBody(), MyTimerBeginClassCallback(url))
            } else {
                val url = ZBConfig.ZB_PREFIX + UPDATE_ATTENDANCE
                doHttpPostRequest(url, attendanceBody(), MyTimerUpdateRequestCallback(url))
            }
            // Rescheduled right after the request is queued, without waiting for the answer. Ticks
            // therefore stay one interval apart even when calls are slow or fail.
            handler.postDelayed(this, ATTENDANCE_INTERVAL_MS)
        }
    }

    private val signTimer = object : Runnable {
        override fun run() {
            // The poll is skipped while a sign-in panel is shown, but the timer still reschedules
            // itself.
            if (curSign == 0) {
                val url = ZBConfig.ZB_PREFIX + SIGN_STATUS
                doHttpPostRequest(url, JSONObject().put("idKey", classId).put("userId", Companion.userId),
                    SignStatusCallback(url, this@BigClazzStudentActivity))
            }
            handler.postDelayed(this, SIGN_INTERVAL_MS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate finishes the screen when no class was entered. Without this return,
        // eduManager would be read while uninitialized.
        if (isFinishing) return
        binding = ActivityNormalClazzBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        // The first timer tick comes one interval after this call. Begin goes out a second time at
        // that tick only if flowId is still empty.
        val url = ZBConfig.ZB_PREFIX + BEGIN_CLASS
        doHttpPostRequest(url, attendanceBody(), BeginClassCallback(url))
        handler.postDelayed(attendanceTimer, ATTENDANCE_INTERVAL_MS)
        handler.postDelayed(signTimer, SIGN_INTERVAL_MS)
    }

    private fun initViews() {
        binding.titleLayout.setClazzName(eduManager.roomName)
        binding.titleLayout.binding.tvBack.setOnClickListener { finish() }
        // Takes the first member with the host role, which memberService sorts to the front. The
        // value is null when no host has joined.
        binding.clazzInfoView.setInfo(eduManager.roomName, eduManager.roomUuid,
            eduManager.memberService.memberList.firstOrNull { it.isHost }?.userName)
        // Inflated straight into layoutWhiteboard. whiteBoardUrl comes from the companion and may
        // be null.
        FragmentWhiteboardBinding.inflate(layoutInflater, binding.layoutWhiteboard, true)
            .whiteboardView.loadWhiteboard(whiteBoardUrl)
        binding.bottomView.binding.itemMembers.setOnClickListener { showMembers() }
        binding.bottomView.binding.itemTest.setOnClickListener { showTestList() }
        // Each sign-in panel has its own views; the same sign routine works on either one.
        binding.ivSignBg.setOnClickListener { sign(binding.ivSignBg, binding.ivSignok, binding.tvSignnow, binding.tvSigntime) }
        binding.ivSignBg2.setOnClickListener { sign(binding.ivSignBg2, binding.ivSignok2, binding.tvSignnow2, binding.tvSigntime2) }
        binding.ivSignClose.setOnClickListener {
            ConfirmDialog.show(this, getString(R.string.edu_sign_close_title), getString(R.string.edu_sign_close_message),
                InitViews6ConfirmCallback(this))
        }
        binding.ivSignClose2.setOnClickListener {
            ConfirmDialog.show(this, getString(R.string.edu_sign_close_title), getString(R.string.edu_sign_close_message),
                InitViews7ConfirmCallback(this))
        }
        binding.ivQuestionClose.setOnClickListener {
            ConfirmDialog.show(this, getString(R.string.edu_question_close_title), getString(R.string.edu_question_close_message),
                QuestionCloseCallback(this))
        }
    }

    // Companion is named: an activity's own userId and deviceId (Context members) would win.
    private fun attendanceBody() = JSONObject().put("idKey", classId).put("userId", Companion.userId)
        .put("userName", userName).put("deviceId", Companion.deviceId).put("flowId", flowId)

    /** Posts {body: params} as JSON to the url; the callback gets the answer. */
    fun doHttpPostRequest(url: String, params: JSONObject, callback: Callback) {
        // For example, params {idKey: "c1"} is sent as {"body": {"idKey": "c1"}}.
        val json = JSONObject().put("body", params).toString()
        val request = Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType())).build()
        // enqueue runs the call on OkHttp's threads, so callbacks do not run on the main thread.
        NEHttp.client.newCall(request).enqueue(callback)
    }

    /** Signs in to the open sign-in: the panel then shows the signed mark instead of the countdown. */
    private fun sign(bg: View, ok: View, now: View, time: View) {
        val url = ZBConfig.ZB_PREFIX + SIGN_IN
        // The request is sent and the panel changes at once, without waiting for the answer.
        doHttpPostRequest(url, JSONObject().put("signId", signId).put("userId", Companion.userId).put("userName", userName),
            DoHttpPostRequestCallback(url))
        // Stops the countdown. subscribe keeps its reference until stop clears it.
        subscribe?.dispose()
        // Stops a second tap from signing in again.
        bg.isClickable = false
        ok.visibility = View.VISIBLE
        now.visibility = View.GONE
        time.visibility = View.GONE
    }

    /** Ends the sign-in: the countdown stops and the open panel is closed. */
    fun stop() {
        subscribe?.dispose()
        subscribe = null
        // curSign 2 closes flSign2; 1 or 0 closes flSign.
        val panel = if (curSign == 2) binding.flSign2 else binding.flSign
        panel.visibility = View.GONE
        // Undoes any slide from startTranslateX, so the panel starts from its place next time.
        panel.translationX = 0f
        // Back to 0, which lets signTimer poll again.
        curSign = 0
    }

    fun startTranslateX(view: View, x: Float) {
        // Slides from 0 to x over 300 ms. stop resets translationX.
        ObjectAnimator.ofFloat(view, "translationX", 0f, x).setDuration(300).start()
    }

    private fun showMembers() {
        binding.layoutMembers.visibility = View.VISIBLE
        // The fragment is added only once; later calls just show the container again.
        if (supportFragmentManager.findFragmentById(R.id.layout_members) == null) {
            supportFragmentManager.beginTransaction().add(R.id.layout_members, BigClazzMembersFragment()).commitNow()
        }
    }

    fun hideMembers() {
        // Only hides the container, so the fragment stays and keeps its state.
        binding.layoutMembers.visibility = View.GONE
    }

    private fun showTestList() {
        binding.clTest.visibility = View.VISIBLE
        if (supportFragmentManager.findFragmentById(R.id.cl_test) == null) {
            // As with members, the list fragment is added only once.
            supportFragmentManager.beginTransaction().add(R.id.cl_test, TestListFragment()).commitNow()
        }
    }

    fun showDetailFragment(bean: TestListBean) {
        // The bean is passed as a Serializable under the "listBean" key.
        val detail = TestDetailFragment().apply { arguments = Bundle().apply { putSerializable("listBean", bean) } }
        // Added on top of the list in cl_test and put on the back stack, so hideDetailFragment or
        // a back press pops it off.
        supportFragmentManager.beginTransaction().add(R.id.cl_test, detail).addToBackStack(null).commit()
    }

    fun hideDetailFragment() {
        supportFragmentManager.popBackStack()
    }

    override fun onDestroy() {
        // Passing null removes the pending runs of both timers.
        handler.removeCallbacksAndMessages(null)
        subscribe?.dispose()
        super.onDestroy()
    }

    companion object {
        /** Attendance calls: begin (returns the flowId), update; sign-in status and sign. */
        const val BEGIN_CLASS = "/mobileApp/CR0101.do"
        const val UPDATE_ATTENDANCE = "/mobileApp/CR0102.do"
        const val SIGN_STATUS = "/mobileApp/CR0105.do"
        const val SIGN_IN = "/mobileApp/CR0106.do"
        /**
         * One minute between attendance ticks and five seconds between sign-in polls.
         */
        const val ATTENDANCE_INTERVAL_MS = 60_000L
        const val SIGN_INTERVAL_MS = 5_000L

        /**
         * These are static, so they outlive the activity and are shared by all its instances. The
         * ids and flowId read by the timers come from here.
         */
        var flowId: String? = null
        var userId: String? = null
        var userName: String? = null
        var deviceId: String? = null
        var classId: String? = null
        var isDebug = false
        var whiteBoardUrl: String? = null
    }
}
