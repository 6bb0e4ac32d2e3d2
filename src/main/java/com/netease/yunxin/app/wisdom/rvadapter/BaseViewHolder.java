/*
 * Holder whose views are found once when built and then filled with each bound item.
 */
package com.netease.yunxin.app.wisdom.rvadapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        // This runs before subclass field initializers, which would overwrite any view found here.
        findViews();
    }

    public abstract void findViews();

    public abstract void onBindViewHolder(T data);
}
