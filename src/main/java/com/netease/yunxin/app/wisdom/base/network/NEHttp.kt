package com.netease.yunxin.app.wisdom.base.network

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * JSON calls to the kit's servers. Answers have the form {code, msg, data}: code 0 gives the data;
 * any other code, an HTTP error status (204 included) or no answer at all (-1) gives a failed
 * result. The callback runs on an OkHttp thread.
 */
object NEHttp {
    const val CODE_NO_ANSWER = -1
    /** The kit's one client, also for the class screen's own posts. */
    internal val client by lazy { OkHttpClient() }

    fun request(
        method: String,
        url: String,
        headers: Map<String, String>,
        body: JSONObject?,
        callback: (NEResult<JSONObject>) -> Unit
    ) {
        val builder = Request.Builder().url(url)
        headers.forEach { (k, v) -> builder.header(k, v) }
        builder.method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(NEResult(CODE_NO_ANSWER, e.message))
            }

            override fun onResponse(call: Call, response: Response) {
                callback(response.use { parse(it) })
            }
        })
    }

    private fun parse(response: Response): NEResult<JSONObject> {
        val text = response.body?.string().orEmpty()
        if (!response.isSuccessful || response.code == 204) {
            return NEResult(response.code, response.message)
        }
        return try {
            val json = JSONObject(text)
            val code = json.optInt("code", CODE_NO_ANSWER)
            val msg = if (json.isNull("msg")) null else json.optString("msg")
            NEResult(code, msg, json.optJSONObject("data"))
        } catch (e: Exception) {
            NEResult(CODE_NO_ANSWER, e.message)
        }
    }
}
