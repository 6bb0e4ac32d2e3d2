/*
 * Handles the reply to a request made from a timer, which arrives on the OkHttp thread. A failure
 * is only logged. A success is logged with its URL and, while the shared
 * BigClazzStudentActivity.flowId is empty, the flowId under body.resultMap is stored there, the
 * same way BeginClassCallback does.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz

import android.text.TextUtils
import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class MyTimerBeginClassCallback(private val url: String) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        println("————失败了$e")
        Log.d("andy", "doHttpPostRequest: onFailure$e")
    }
    override fun onResponse(call: Call, response: Response) {
        val result = response.body!!.string()
        println("————成功 $result")
        Log.d("andy", "doHttpPostRequest: url=$url,result=$result")
        //记录一下flowId
        if (TextUtils.isEmpty(BigClazzStudentActivity.flowId)) {
            try {
                val jsonObject = JSONObject(result)
                val body = jsonObject.getJSONObject("body")
                if (body.has("resultMap")) {
                    val resultMap = body.getJSONObject("resultMap")
                    BigClazzStudentActivity.flowId = resultMap.getString("flowId")
                    Log.d("andy", "onResponse: flowId==${BigClazzStudentActivity.flowId}")
                }
            } catch (e: JSONException) {
                Log.d("andy", "onResponse: parse error $e")
            }
        }
    }
}
