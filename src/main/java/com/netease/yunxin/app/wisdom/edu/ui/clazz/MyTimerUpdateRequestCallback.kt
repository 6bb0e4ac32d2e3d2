/*
 * OkHttp callback for a request made from a timer that only prints and logs the result: on failure
 * the exception, on success the body together with the request URL; the reply is never parsed.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MyTimerUpdateRequestCallback(private val url: String) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        println("————失败了$e")
        Log.d("andy", "doHttpPostRequest: onFailure$e")
    }
    override fun onResponse(call: Call, response: Response) {
        val result = response.body!!.string()
        println("————成功 $result")
        Log.d("andy", "doHttpPostRequest: url=$url,result=$result")
    }
}
