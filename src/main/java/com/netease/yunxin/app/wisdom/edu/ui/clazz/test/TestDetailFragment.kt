/*
 * Displays the per-student results of one test. The TestListBean read in parseArguments must be
 * set before initData and initViews run, since both read it. initData starts a POST request and
 * builds the adapter over the fragment's list, and initViews wires the RecyclerView and back
 * button. When the response header's errorCode is "0", the body's detailList array is parsed into
 * TestDetailBean objects that replace the list's contents before the adapter is refreshed. A
 * network failure shows a toast instead.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.test

import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.netease.yunxin.app.wisdom.base.ZBConfig
import com.netease.yunxin.app.wisdom.base.util.CommonUtil.setOnClickThrottleFirst
import com.netease.yunxin.app.wisdom.base.util.runOnMainThread
import com.netease.yunxin.app.wisdom.edu.ui.R
import com.netease.yunxin.app.wisdom.edu.ui.base.BaseFragment
import com.netease.yunxin.app.wisdom.edu.ui.clazz.BigClazzStudentActivity
import com.netease.yunxin.app.wisdom.edu.ui.databinding.FragmentTestDetailBinding
import com.netease.yunxin.app.wisdom.viewbinding.viewBindingFragment
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class TestDetailFragment : BaseFragment(R.layout.fragment_test_detail) {
    private val binding by viewBindingFragment<FragmentTestDetailBinding>()
    lateinit var adapter: TestDetailAdapter
    lateinit var bean: TestListBean
    /**
     * The same list instance is handed to the adapter, so results are copied into it rather than
     * replacing it.
     */
    var list= ArrayList<TestDetailBean>()

    fun getTestDetail(){
        var url = "${ZBConfig.ZB_PREFIX}/mobileApp/CR0104.do"
        val jsonObject = JSONObject().apply {
            put("examId", bean.examId)
            put("userId", BigClazzStudentActivity.userId)
        }
        // The request fields are nested under "body" beside a "header" object, the same envelope
        // shape onResponse reads back.
        val postJson = JSONObject().apply {
            put("body",jsonObject)
            put("header",JSONObject().apply {
                put("userId","YOUR_HEADER_USER_ID")
            })
        }.toString()
        // A new client is built on every call to this method.
        val client = OkHttpClient()

        val mediaType = "application/json".toMediaType()
        val body = postJson.toRequestBody(mediaType)
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnMainThread {
                    // The fragment may be detached when the callback arrives, so the toast is only
                    // shown while a context is still available.
                    context?.let { Toast.makeText(it, "获取测试详情失败", Toast.LENGTH_SHORT).show() }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // OkHttp calls back on a worker thread, so the body is read here and parsing and
                // the adapter update are moved to the main thread.
                val json = response.body!!.string().also { Log.d("testdetail", "onResponse: ${it}") }
                runOnMainThread {
                    val jsonObject = JSONObject(json)
                    val header = jsonObject.getJSONObject("header")
                    // Any other errorCode leaves the list unchanged and shows nothing.
                    if (header.getString("errorCode")=="0"){
                        val list = JSON.parseArray(
                            jsonObject.getJSONObject("body").getJSONArray("detailList").toString(),
                            TestDetailBean::class.java
                        )
                        // The list is cleared and then refilled so the adapter keeps referring to
                        // the same list object.
                        this@TestDetailFragment.list.clear()
                        this@TestDetailFragment.list.addAll(list)
                        adapter.updateDataAndNotify(this@TestDetailFragment.list)
                    }
                }
            }

        })
    }

    /**
     * Expects a serializable TestListBean stored under the key "listBean".
     */
    override fun parseArguments() {
        arguments?.let { it ->
            bean = it.getSerializable("listBean") as TestListBean
        }
    }

    override fun initData() {
        getTestDetail()
        adapter = TestDetailAdapter(requireContext(),list)
    }

    override fun initViews() {
        val layoutManager = LinearLayoutManager(context)
        binding.tvTestName.text = bean.examName
        binding.rvTestListDetail.layoutManager = layoutManager
        binding.rvTestListDetail.adapter = adapter
        // Clicks are throttled, and the host activity is cast to BigClazzStudentActivity, so this
        // fragment must be shown inside that activity.
        binding.ivDetailBack.setOnClickThrottleFirst {
            (activity as BigClazzStudentActivity).hideDetailFragment()
        }
    }

    override fun onDestroy() {
        // Emptying the shared list and notifying the adapter leaves it with no rows when the
        // fragment is destroyed.
        list.clear()
        adapter.updateDataAndNotify(list)
        super.onDestroy()
    }
}
