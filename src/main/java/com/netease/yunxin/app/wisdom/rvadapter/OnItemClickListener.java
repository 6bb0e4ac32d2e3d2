/*
 * Row click callback; BaseAdapter passes the clicked view, its item and its position.
 */
package com.netease.yunxin.app.wisdom.rvadapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T data, int position);
}
