/*
 * Links flat nodes into a tree by matching each pId to another node's id, and stores every node in
 * preorder in mAllNodes. mNodes holds the subset whose ancestors are all expanded, and subclasses
 * bind rows from it by position. Expanding and checking change Node state and then redraw; only
 * expanding rebuilds mNodes.
 */
package com.bravero.im.view.multilist;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多级树列表的适配器：按 id/pId 把节点连成树，只显示展开了的节点；勾选一个节点时连同其下所有节点一起勾选。
 */
public abstract class TreeRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected final RecyclerView mTree;
    /** 全部节点，按树的先序排列 */
    protected final List<Node> mAllNodes = new ArrayList<>();
    /** 当前显示的节点 */
    protected final List<Node> mNodes = new ArrayList<>();

    /**
     * @param defaultExpandLevel 默认展开到第几层（根为 0 层，展开 level 小于它的节点）
     */
    public TreeRecyclerAdapter(RecyclerView tree, Context context, List<Node> data, int defaultExpandLevel) {
        mTree = tree;
        mContext = context;
        // With duplicate ids the later node takes the map slot, so children attach to that one.
        Map<String, Node> byId = new HashMap<>();
        for (Node node : data) {
            byId.put(node.getId(), node);
        }
        List<Node> roots = new ArrayList<>();
        for (Node node : data) {
            Node parent = byId.get(node.getpId());
            // A node whose pId matches nothing, or matches itself, becomes a root; children keep
            // their order from data.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        for (Node root : roots) {
            addSorted(root, defaultExpandLevel);
        }
        refreshVisible();
    }

    /**
     * Adds each node before its children, so mAllNodes is in preorder. Example: defaultExpandLevel
     * 1 expands only roots, so roots and their children are shown.
     */
    private void addSorted(Node node, int defaultExpandLevel) {
        mAllNodes.add(node);
        // Parents are linked before this walk, so getLevel is correct here; visiting children
        // afterwards also replaces any cascade from a parent's setExpand(false) with each child's
        // own level test.
        node.setExpand(node.getLevel() < defaultExpandLevel);
        for (Node child : node.getChildren()) {
            addSorted(child, defaultExpandLevel);
        }
    }

    /**
     * Rebuilds the shown list by filtering mAllNodes, which keeps tree order, then redraws every
     * row.
     */
    protected void refreshVisible() {
        mNodes.clear();
        for (Node node : mAllNodes) {
            if (isVisible(node)) {
                mNodes.add(node);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean isVisible(Node node) {
        for (Node parent = node.getParent(); parent != null; parent = parent.getParent()) {
            if (!parent.isExpand()) {
                return false;
            }
        }
        return true;
    }

    /** 展开或收起第 position 个显示的节点 */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        // Leaves are ignored, since toggling their flag would change nothing that is shown.
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            refreshVisible();
        }
    }

    /** 勾选或取消第 position 个显示的节点及其所有下级 */
    public void setChecked(int position, boolean checked) {
        // Cascades downward only; ancestors keep their own checked state.
        check(mNodes.get(position), checked);
        notifyDataSetChanged();
    }

    private static void check(Node node, boolean checked) {
        node.setChecked(checked);
        for (Node child : node.getChildren()) {
            check(child, checked);
        }
    }

    /** 所有勾选了的节点 */
    public List<Node> getSelectNodes() {
        List<Node> selected = new ArrayList<>();
        for (Node node : mAllNodes) {
            if (node.isChecked()) {
                selected.add(node);
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }
}
