/*
 * Handles the reply to a sign-status request. The reply is only acted on when body.value is "1"
 * and no flowId is stored yet. In that case the main thread opens one of two sign panels, starts a
 * one-second countdown in activity.subscribe and fills in the teacher's invitation text.
 * isQuestionShow and curSign decide which panel is used, and the timer reads them again on each
 * tick. Exceptions raised while reading or parsing the reply are printed and logged.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.netease.yunxin.app.wisdom.base.util.runOnMainThread
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import io.reactivex.Observable

class SignStatusCallback(private val url:String,private val activity:BigClazzStudentActivity) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        println("————失败了$e")
        Log.d("andy", "doHttpPostRequest: onFailure$e")
    }
    override fun onResponse(call: Call, response: Response) {
        try {
            val result = response.body!!.string()
            println("————成功 $result")
            Log.d("andy", "doHttpPostRequest: url=$url,result=$result")
            // While flowId is still empty, sign replies are acted on; once it is set they are only
            // logged.
            if (TextUtils.isEmpty(BigClazzStudentActivity.flowId)) {
                val jsonObject = JSONObject(result)
                val body = jsonObject.getJSONObject("body")
                // value must exist and equal "1"; resultMap is then required, and if it is missing
                // the JSONException goes to the catch below.
                if (body.has("value") && body.getString("value") == "1") {
                    val resultMap = body.getJSONObject("resultMap")
                    // OkHttp calls onResponse off the main thread, so all view and activity state
                    // changes are posted to it.
                    runOnMainThread {
                        activity.binding.ivSignBg.isClickable = true
                        activity.binding.ivSignBg2.isClickable = true
                        //签到逻辑！！！！！
                        if (activity.isQuestionShow && activity.curSign == 0) {
                            activity.curSign = 2
                            activity.binding.flSign2.visibility = View.VISIBLE
                            activity.binding.ivSignClose2.isClickable = true
                            activity.binding.ivSignok2.visibility = View.GONE
                            activity.binding.tvSignnow2.visibility = View.VISIBLE
                            activity.binding.tvSigntime2.visibility = View.VISIBLE
                            // Each panel is made visible with its close button enabled, its done
                            // mark hidden and its prompt and timer shown, and startTranslateX is
                            // given minus the panel width.
                            activity.startTranslateX(activity.binding.flSign2, -activity.binding.flSign2.width.toFloat())
                        } else {
                            activity.curSign = 1
                            activity.binding.flSign.visibility = View.VISIBLE
                            activity.binding.ivSignClose.isClickable = true
                            activity.binding.ivSignok.visibility = View.GONE
                            activity.binding.tvSignnow.visibility = View.VISIBLE
                            activity.binding.tvSigntime.visibility = View.VISIBLE
                            activity.startTranslateX(activity.binding.flSign, -activity.binding.flSign.width.toFloat())
                        }
                        // interval emits 0 one second after start, so count is time minus one:
                        // time "60" gives 59, the first tick shows 00:59, tick 59 shows 00:00 and
                        // tick 60 calls stop(). A non-numeric time throws NumberFormatException.
                        activity.count = resultMap.getString("time").toInt() - 1;
                        activity.signId = resultMap.getString("signId");
                        // Ticks are delivered on the main thread, so the timer views can be set
                        // directly in this lambda.
                        activity.subscribe = Observable.interval(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    // it counts ticks from 0, so countDown drops by one each
                                    // second, starting from count.
                                    val countDown = activity.count - it;
                                    // Below zero, activity.stop() is called and nothing is drawn
                                    // for this tick.
                                    if (countDown < 0) {
                                        activity.stop()
                                        return@subscribe
                                    }
                                    // Example: 125 seconds gives minute 2 and second 5, shown as
                                    // 02:05.
                                    val minute = countDown / 60;
                                    val second = countDown % 60;
                                    // The second panel's timer is updated only while the question
                                    // panel is open and curSign is 2; otherwise the first panel's
                                    // timer is updated.
                                    if (activity.isQuestionShow && activity.curSign == 2) {
                                        // Above nine minutes the minutes are left unpadded and the
                                        // seconds padded, e.g. 605 gives 10:05; below that the
                                        // minutes get a leading zero and single-digit seconds do
                                        // as well.
                                        if (minute > 9) {
                                            activity.binding.tvSigntime2.text = "$minute:" + "$second".padStart(2, '0')
                                        } else {
                                            if (second > 9) {
                                                activity.binding.tvSigntime2.text = "0$minute:$second"
                                            } else {
                                                activity.binding.tvSigntime2.text = "0$minute:0$second"
                                            }
                                        }

                                    } else {
                                        // Same formatting as above, written to the first panel's
                                        // timer.
                                        if (minute > 9) {
                                            activity.binding.tvSigntime.text = "$minute:" + "$second".padStart(2, '0')
                                        } else {
                                            if (second > 9) {
                                                activity.binding.tvSigntime.text = "0$minute:$second"
                                            } else {
                                                activity.binding.tvSigntime.text = "0$minute:0$second"
                                            }
                                        }
                                    }
                                }
                        // The invitation text is the teacherName from resultMap followed by a
                        // fixed suffix.
                        val teacherName = resultMap.getString("teacherName");
                        // The choice of panel here follows curSign, as set above.
                        if (activity.curSign == 2) {
                            activity.binding.tvSigntext2.text = "${teacherName}邀请你签到"
                        } else {
                            activity.binding.tvSigntext.text = "${teacherName}邀请你签到"
                        }
                    }

                }
            }
        }catch (e:Exception){
            // Exceptions from reading the body, parsing the JSON or a missing key are printed and
            // logged by message, and the reply is then dropped.
            e.printStackTrace()
            Log.i("andy",e.message.toString())
        }
    }
}
