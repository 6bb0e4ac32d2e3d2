package com.netease.yunxin.app.wisdom.rvadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list whose holders come from a {@link BaseDelegate}. Item and child clicks are
 * wired per holder by {@link #bindViewClickListener} and report the holder's position at click
 * time.
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    public interface OnItemChildClickListener<T> {
        void onItemChildClick(BaseAdapter<T> adapter, View view, int position);
    }

    private List<T> dataList;
    private final OnItemClickListener<T> listener;
    private BaseDelegate<T> delegate;
    private final List<Integer> childClickViewIds = new ArrayList<>();
    private OnItemChildClickListener<T> onItemChildClickListener;

    public BaseAdapter(List<T> dataList, OnItemClickListener<T> listener) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        this.listener = listener;
    }

    public void setDelegate(BaseDelegate<T> delegate) {
        this.delegate = delegate;
    }

    public void addChildClickViewIds(int... ids) {
        for (int id : ids) {
            childClickViewIds.add(id);
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> listener) {
        this.onItemChildClickListener = listener;
    }

    /** Wires the row click and the registered child-view clicks of a newly created holder. */
    public void bindViewClickListener(BaseViewHolder<?> holder, int viewType) {
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, getItem(position), position);
                }
            });
        }
        for (int id : childClickViewIds) {
            View child = holder.itemView.findViewById(id);
            if (child == null) {
                continue;
            }
            child.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(this, v, position);
                }
            });
        }
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    /** Shows the given list (kept as is, not copied) and redraws all rows. */
    public void updateDataAndNotify(List<T> list) {
        dataList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /** Puts the new state of an item that equals one in the list into its row and redraws it. */
    public void refreshDataAndNotify(T item) {
        int index = dataList.indexOf(item);
        if (index < 0) {
            return;
        }
        List<T> copy = new ArrayList<>(dataList);
        copy.set(index, item);
        dataList = copy;
        notifyItemChanged(index);
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(getItem(position), position);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (BaseViewHolder<T>) delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.onBindViewHolder(getItem(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
