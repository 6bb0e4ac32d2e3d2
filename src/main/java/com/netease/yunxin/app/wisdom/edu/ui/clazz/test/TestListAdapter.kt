/*
 * Displays tests as RecyclerView rows through a single delegate registered with the base adapter.
 * The delegate inflates the row layout, wraps it in an inner holder, and passes the holder and its
 * second argument to the base adapter's bindViewClickListener. The view with id tv_right_num is
 * registered once as a child click target. The holder shows the exam id in the student text view
 * and the exam name in the score text view. Every item reports view type 0.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.test

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.yunxin.app.wisdom.edu.ui.R
import com.netease.yunxin.app.wisdom.edu.ui.databinding.ItemTestListBinding
import com.netease.yunxin.app.wisdom.rvadapter.BaseAdapter
import com.netease.yunxin.app.wisdom.rvadapter.BaseDelegate
import com.netease.yunxin.app.wisdom.rvadapter.BaseViewHolder
import com.netease.yunxin.app.wisdom.rvadapter.OnItemClickListener

class TestListAdapter
constructor(
    context: Context,
    dataList: MutableList<TestListBean>,
    listener: OnItemClickListener<TestListBean>? = null
) : BaseAdapter<TestListBean>(dataList, listener) {

    // Kept so the delegate can build a LayoutInflater when rows are created.
    var context:Context
    init {
        this.context = context
        this.setDelegate(object : BaseDelegate<TestListBean>() {
            override fun onCreateViewHolder(
                group: ViewGroup?, position: Int
            ): BaseViewHolder<*> {
                val binding = ItemTestListBinding.inflate(LayoutInflater.from(this@TestListAdapter.context), group, false)
                val viewHolder = TestListViewHolder(binding)
                // Each holder is handed to the base adapter for click wiring as soon as it is
                // created, before any data is bound.
                this@TestListAdapter.bindViewClickListener(viewHolder, position)
                return viewHolder
            }

            override fun getItemViewType(data: TestListBean, position: Int): Int {
                return 0
            }
        })
        // Registered in init, so it applies to every row this adapter creates.
        this.addChildClickViewIds(R.id.tv_right_num)
    }


    inner class TestListViewHolder constructor(var binding: ItemTestListBinding) : BaseViewHolder<TestListBean>(binding.root){
        override fun findViews() {


        }

        override fun onBindViewHolder(data: TestListBean) {
            // The exam id is turned into text with toString before it is shown.
            binding.tvStudent.text = data.examId.toString()
            binding.tvScore.text = data.examName
        }
    }

}
