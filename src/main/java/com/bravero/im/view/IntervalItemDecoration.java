/*
 * Draws a horizontal divider under every visible RecyclerView item, using the drawable from the
 * theme's android:listDivider attribute. getItemOffsets reserves a gap as tall as the drawable's
 * intrinsic height below each item, and onDraw paints the divider into that gap, indented on the
 * left by interval pixels.
 */
package com.bravero.im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class IntervalItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable mDivider;
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public int interval;

    public IntervalItemDecoration(Context context, int interval) {
        this.interval = interval;
        // The styled attributes are read once and recycled right away, so the divider drawable
        // stays fixed for the decoration's lifetime.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever the superclass set, so only the bottom gets space, and it matches the
        // height onDraw paints.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, so the divider fills the gap reserved by
            // getItemOffsets instead of covering the margin.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            // Divider is indented on the left by the configured interval
            mDivider.setBounds(left + interval, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
