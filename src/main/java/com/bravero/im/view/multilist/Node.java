/*
 * Holds a tree node's fixed identity fields plus links and UI state that TreeRecyclerAdapter fills
 * in afterwards from the id and pId values. Level is worked out on each call from the parent chain
 * rather than stored, and collapsing cascades to every descendant.
 */
package com.bravero.im.view.multilist;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点：id、父节点 id（根为 -1）、名称，stamp 为业务标记（"0" 为可提交的人员）。
 */
public class Node {
    private final String id;
    private final String pId;
    private final String name;
    private final String stamp;
    /**
     * Null until the adapter links it; a node whose pId matched no other node stays a root.
     */
    private Node parent;
    /**
     * Handed out as the live list so the adapter can append children to it directly.
     */
    private final List<Node> children = new ArrayList<>();
    private boolean expand;
    private boolean checked;
    private int icon = -1;

    public Node(String id, String pId, String name, String stamp) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.stamp = stamp;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getStamp() {
        return stamp;
    }

    public Node getParent() {
        return parent;
    }

    void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 层级，根为 0 */
    public int getLevel() {
        // Walks up one parent per level, e.g. a grandchild of a root returns 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        // Collapsing clears expand on every descendant, so reopening a node shows only its direct
        // children, not older deeper expansions.
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
