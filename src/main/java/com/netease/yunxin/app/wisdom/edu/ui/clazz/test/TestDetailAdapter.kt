/*
 * Displays each TestDetailBean as one RecyclerView row. The constructor registers a single
 * delegate with the base adapter, and that delegate inflates the row binding and wraps it in an
 * inner view holder. The holder then copies the student alias, total score, correct count and
 * ranking into the row's text views. Every item reports view type 0, so all rows share one layout.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.test

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.yunxin.app.wisdom.edu.ui.databinding.ItemTestDetailBinding
import com.netease.yunxin.app.wisdom.rvadapter.BaseAdapter
import com.netease.yunxin.app.wisdom.rvadapter.BaseDelegate
import com.netease.yunxin.app.wisdom.rvadapter.BaseViewHolder
import com.netease.yunxin.app.wisdom.rvadapter.OnItemClickListener

class TestDetailAdapter
constructor(
    context: Context,
    data: MutableList<TestDetailBean>,
    listener: OnItemClickListener<TestDetailBean>? = null
) : BaseAdapter<TestDetailBean>(data, listener) {

    // Kept so the delegate can build a LayoutInflater when rows are created.
    var context:Context
    init {
        this.context = context
        this.setDelegate(object : BaseDelegate<TestDetailBean>() {
            override fun onCreateViewHolder(
                group: ViewGroup?, viewType: Int
            ): BaseViewHolder<*> {
                // Passing false for attachToRoot lets the RecyclerView attach the row view itself.
                val binding = ItemTestDetailBinding.inflate(LayoutInflater.from(this@TestDetailAdapter.context), group, false)
                return TestListViewHolder(binding)
            }

            override fun getItemViewType(data: TestDetailBean, position: Int): Int {
                return 0
            }
        })
    }


    inner class TestListViewHolder constructor(var binding: ItemTestDetailBinding) : BaseViewHolder<TestDetailBean>(binding.root){
        /**
         * Left empty because the binding already holds every view the holder uses.
         */
        override fun findViews() {

        }

        override fun onBindViewHolder(data: TestDetailBean) {
            binding.tvStudent.text = data.alias
            // The numeric results are turned into text with toString before display.
            binding.tvScore.text = data.totalScore.toString()
            binding.tvRightNum.text = data.correctCount.toString()
            binding.tvRank.text = data.ranking
        }
    }

}
