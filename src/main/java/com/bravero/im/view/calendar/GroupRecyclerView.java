/*
 * A RecyclerView with only the layout-inflation constructor and no added behaviour.
 */
package com.bravero.im.view.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 日历下方的日程列表。
 */
public class GroupRecyclerView extends RecyclerView {

    public GroupRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
