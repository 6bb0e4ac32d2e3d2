/*
 * Gives each grid item offsets so that the gaps between columns and rows are all equal. The
 * includeEdge flag chooses whether the outer border gets the same space or none.
 */
package com.bravero.im.activity.video;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间隔：每个条目四周留出相同的空白；includeEdge 为 true 时最外一圈也留空白。
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final boolean mIncludeEdge;

    /**
     * @param space 间隔，dp
     */
    public GridDividerItemDecoration(Context context, int space, boolean includeEdge) {
        // The space is raised to at least 1 dp, then converted to pixels and truncated: 8 dp at
        // density 2.75 gives 22 px.
        mSpace = (int) (Math.max(space, 1) * context.getResources().getDisplayMetrics().density);
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // The column comes from the adapter position alone, so items spanning several columns are
        // not accounted for; without a GridLayoutManager, spanCount is 1 and every item is in
        // column 0.
        int column = position % spanCount;
        if (mIncludeEdge) {
            // Example with space 30 and 3 columns: column 0 gets left 30 and right 10, column 1
            // gets 20 and 20, column 2 gets 10 and 30. Each inner gap is therefore 10+20 = 30, the
            // same as the edges.
            outRect.left = mSpace - column * mSpace / spanCount;
            outRect.right = (column + 1) * mSpace / spanCount;
            outRect.top = position < spanCount ? mSpace : 0;
            outRect.bottom = mSpace;
        } else {
            // Example with space 30 and 3 columns: column 0 gets left 0 and right 20, column 1
            // gets 10 and 10, column 2 gets 20 and 0. The inner gaps are 30 and the outer edges
            // are 0.
            outRect.left = column * mSpace / spanCount;
            outRect.right = mSpace - (column + 1) * mSpace / spanCount;
            outRect.top = position >= spanCount ? mSpace : 0;
        }
    }
}
