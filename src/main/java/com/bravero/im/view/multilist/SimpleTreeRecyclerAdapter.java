/*
 * Builds each tree row in code rather than inflating it: an arrow text, a check image and a name
 * in a horizontal LinearLayout. Binding reads the node at that position in mNodes. A row tap calls
 * expandOrCollapse and an icon tap calls setChecked, and both refresh the whole list.
 */
package com.bravero.im.view.multilist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 树列表的一行：按层级缩进，展开标志、勾选图标和名称。点行展开或收起，点图标勾选。
 */
public class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter<SimpleTreeRecyclerAdapter.ViewHolder> {

    /**
     * Drawable resource ids drawn for unchecked and checked nodes.
     */
    private final int mIconNo;
    private final int mIconYes;

    public SimpleTreeRecyclerAdapter(RecyclerView tree, Context context, List<Node> data, int defaultExpandLevel,
                                     int iconNo, int iconYes) {
        super(tree, context, data, defaultExpandLevel);
        mIconNo = iconNo;
        mIconYes = iconYes;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView arrow;
        final ImageView check;
        final TextView name;

        ViewHolder(LinearLayout row, TextView arrow, ImageView check, TextView name) {
            super(row);
            this.arrow = arrow;
            this.check = check;
            this.name = name;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // dp sizes become pixels by multiplying by density, e.g. the 48 dp minimum row height is
        // 144 px at density 3.
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight((int) (48 * density));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView arrow = new TextView(mContext);
        arrow.setWidth((int) (24 * density));
        ImageView check = new ImageView(mContext);
        int size = (int) (24 * density);
        row.addView(arrow);
        row.addView(check, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(mContext);
        name.setTextColor(Color.BLACK);
        name.setPadding((int) (8 * density), 0, 0, 0);
        row.addView(name);
        return new ViewHolder(row, arrow, check, name);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Node node = mNodes.get(position);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Indents 20 dp per level: a level-2 node at density 2 gets 80 px of left padding, while
        // roots get none.
        holder.itemView.setPadding((int) (node.getLevel() * 20 * density), 0, 0, 0);
        // Leaves get no arrow; expanded parents show a down arrow and collapsed ones a right
        // arrow.
        holder.arrow.setText(node.isLeaf() ? "" : node.isExpand() ? "▼" : "▶");
        holder.check.setImageResource(node.isChecked() ? mIconYes : mIconNo);
        holder.name.setText(node.getName());
        // The position is read at click time, not captured at bind, so a tap reaches the right
        // node after the list has shifted.
        holder.itemView.setOnClickListener(v -> expandOrCollapse(holder.getAdapterPosition()));
        // The new state flips the bound node's current value, while the target row is found by its
        // position at click time.
        holder.check.setOnClickListener(v -> setChecked(holder.getAdapterPosition(), !node.isChecked()));
    }
}
