/*
 * Fetches the current class's test list from the server and shows it in a RecyclerView, where
 * tapping a row's right-hand number opens that test's detail in the host activity. initData
 * enqueues an OkHttp POST and builds the adapter over the shared list, and initViews attaches that
 * adapter. When a successful response arrives, the list is refilled in place on the main thread
 * and the adapter is notified. initViews reads the lateinit adapter, so initData must run first.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.test

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.netease.yunxin.app.wisdom.base.ZBConfig
import com.netease.yunxin.app.wisdom.base.util.runOnMainThread
import com.netease.yunxin.app.wisdom.edu.ui.R
import com.netease.yunxin.app.wisdom.edu.ui.base.BaseFragment
import com.netease.yunxin.app.wisdom.edu.ui.clazz.BigClazzStudentActivity
import com.netease.yunxin.app.wisdom.edu.ui.databinding.FragmentTestListBinding
import com.netease.yunxin.app.wisdom.rvadapter.BaseAdapter
import com.netease.yunxin.app.wisdom.viewbinding.viewBindingFragment
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class TestListFragment : BaseFragment(R.layout.fragment_test_list), BaseAdapter.OnItemChildClickListener<TestListBean> {

    private val binding: FragmentTestListBinding by viewBindingFragment()

    /**
     * Assigned in initData, then read by initViews and by the response callback.
     */
    lateinit var adapter: TestListAdapter
    /**
     * This one instance is handed to the adapter and refilled in place, so click positions index
     * the rows actually shown.
     */
    var list = ArrayList<TestListBean>()
    fun getTestList() {
        val testListURl = ZBConfig.ZB_PREFIX+"/mobileApp/CR0103.do"
        val params = JSONObject()
        // The class id is read from a companion field of the host activity.
        params.put("idKey", BigClazzStudentActivity.classId)
        val requestBody = JSONObject()
        // The parameters are nested under "body", so the payload is {"body":{"idKey":...}}.
        requestBody.put("body",params)
        val client = OkHttpClient()
        val request = Request.Builder().url(testListURl).post(requestBody.toString().toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnMainThread {
                    context?.let { Toast.makeText(it, "获取测试列表失败", Toast.LENGTH_SHORT).show() }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body!!.string()
                Log.d("testlist", "onResponse: "+string)
                // Parsing and list changes run on the main thread because the list is shared with
                // the adapter.
                runOnMainThread {
                    val jsonObject = JSONObject(string)
                    val header = jsonObject.getJSONObject("header")
                    val errorCode = header.getString("errorCode")
                    // Only errorCode "0" replaces the rows; any other code silently keeps the
                    // previous list.
                    if ("0" == errorCode) {
                        val body = jsonObject.getJSONObject("body")
                        val dataList = JSON.parseArray(body.getJSONArray("contents").toString(), TestListBean::class.java)
                        list.clear()
                        list.addAll(dataList)
                        adapter.updateDataAndNotify(list)
                    }
                }
            }

        })
    }

    override fun initData() {

        getTestList()
        adapter = TestListAdapter(requireContext(), list)
        adapter.setOnItemChildClickListener(this)
    }

    override fun initViews() {
        binding.rvTestList.layoutManager = LinearLayoutManager(context)
        binding.rvTestList.adapter = adapter

    }

    override fun onItemChildClick(
        adapter: BaseAdapter<TestListBean>?,
        view: View?,
        position: Int
    ) {
        when(view!!.id) {
            // The host must be a BigClazzStudentActivity; it receives the bean at the tapped
            // position.
            R.id.tv_right_num -> (activity as BigClazzStudentActivity).showDetailFragment(
                list[position])

        }
    }
}
