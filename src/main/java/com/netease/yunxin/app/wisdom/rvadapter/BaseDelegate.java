package com.netease.yunxin.app.wisdom.rvadapter;

import android.view.ViewGroup;

/**
 * Creates the holders of a BaseAdapter and picks each row's view type.
 */
public abstract class BaseDelegate<T> {
    public abstract BaseViewHolder<?> onCreateViewHolder(ViewGroup group, int viewType);

    public abstract int getItemViewType(T data, int position);
}
