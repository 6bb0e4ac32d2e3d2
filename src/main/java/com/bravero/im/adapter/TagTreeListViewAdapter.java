/*
 * Shows a tree of TagCategoryBean nodes as an expandable flat list: non-leaf nodes get an
 * expand/collapse row, and leaves get a selectable label row. initList flattens the tree
 * depth-first into mAllNodes and links each child to its parent. getVisibleNodes then derives
 * mVisibleNodes from each node's expand flag. Expanding, collapsing and selecting edit those
 * flags, rebuild the visible list and then call notifyDataSetChanged. Row clicks map a visible
 * position back to a node, so mVisibleNodes must be rebuilt whenever flags change or positions
 * will point at the wrong node.
 */
package com.bravero.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravero.im.R;
import com.bravero.im.bean.TagCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  标签树列表适配器
 */
public class TagTreeListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int TYPE_COUNT = 2;
    /**
     * getItemViewType returns TYPE_CHILDREN for leaves and TYPE_PARENT otherwise, and
     * onCreateViewHolder picks the layout from the same two values.
     */
    public int TYPE_CHILDREN = 1; //nodeBean节点
    public int TYPE_PARENT = 0; // 父节点
    /**
     * When true, selectLabel keeps the current mVisibleNodes instead of rebuilding it from the
     * expand flags.
     */
    public boolean isSearchMode = false;
    public List<TagCategoryBean> mAllNodes;  //所有的节点
    public List<TagCategoryBean> mVisibleNodes; //可见的节点
    public LayoutInflater mLayoutInflater;
    public Context mContext;
    public boolean isLabelSelect; //是否为标签选择，true：选择标签，false：查看
    public OnLabelClickListener onLabelClick;

    /**
     * initList must run before getVisibleNodes because it fills mAllNodes and sets the root flags
     * and any preselected path; labelNameEn may be empty to preselect nothing.
     */
    public TagTreeListViewAdapter(Context context, List<TagCategoryBean> mDatas, String labelNameEn){
        initList(mDatas, labelNameEn);
        mVisibleNodes = getVisibleNodes(mAllNodes);
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }


    /**
     * 展开节点
     * @param visiblePosition
     */
    public void expandOrCollapse(int visiblePosition){
        // Toggles the tapped node's expand flag and clears the flag on all of its descendants, so
        // re-expanding a node shows only its direct children. The node is found in mAllNodes by
        // nodeId, and the loop stops at the first match.
        TagCategoryBean n = mVisibleNodes.get(visiblePosition);
        if (n != null){
            for(int i = 0; i < mAllNodes.size(); i++) {
                TagCategoryBean node = mAllNodes.get(i);
                if(node.getNodeId().equals(n.getNodeId())){
                    node.setExpend(!n.isExpend());
                    setChildrenExpend(node, false);
                    break; //找到节点之后一定要跳出循环
                }
            }
            // Rebuilding is what makes the toggle visible; without it, positions in mVisibleNodes
            // would still reflect the old tree.
            mVisibleNodes = getVisibleNodes(mAllNodes);
            notifyDataSetChanged(); //刷新视图
        }
    }

    /**
     * 设置该节点的所有子节点展开状态
     *
     * @param expend
     * @param node
     */
    public void setChildrenExpend(TagCategoryBean node, boolean expend) {
        // Recurses through every descendant; a null children list ends that branch.
        if (node.getChildren() == null) {
            return;
        }
        List<TagCategoryBean> childrenNode = node.getChildren();
        for (int i = 0; i < childrenNode.size(); i++) {
            TagCategoryBean tmp = childrenNode.get(i);
            tmp.setExpend(expend);
            setChildrenExpend(tmp, expend);
        }
    }

    /**
     * 选择标签
     * @param label
     */
    public void selectLabel(TagCategoryBean label){
        // Single selection: every node whose nodeId equals the label's is checked and every other
        // node is unchecked, so at most one nodeId is checked across the tree.
        for(int i = 0; i < mAllNodes.size(); i++) {
            if(mAllNodes.get(i).getNodeId().equals(label.getNodeId())){
                mAllNodes.get(i).setCheck(true);
            }else{
                mAllNodes.get(i).setCheck(false);
            }
        }
        if (!isSearchMode){
            mVisibleNodes = getVisibleNodes(mAllNodes);
        }
        notifyDataSetChanged();
    }

    /**
     * 初始化子类表
     * @param mDatas
     */
    public void initList(List<TagCategoryBean> mDatas, String labelNameEn){
        // mAllNodes is rebuilt in depth-first pre-order: each root, then its subtree, then the
        // next root. Roots are marked first so that getVisibleNodes shows them whatever their
        // parents' state.
        mAllNodes = new ArrayList<TagCategoryBean>();
        // 拿出父概念节点
        for (int i = 0; i < mDatas.size(); i++) {
            TagCategoryBean node = mDatas.get(i);
            node.setFirst(true);
            mAllNodes.add(node);
            // 再处理子节点
            addLoop(node);
        }
        // Preselects the first node in that order whose labelNameEn matches, and expands all its
        // ancestors so it is visible at start.
        if (!TextUtils.isEmpty(labelNameEn)){
            for(TagCategoryBean category: mAllNodes){
                if (category.getLabelNameEn() != null && category.getLabelNameEn().equals(labelNameEn)){
                    category.setCheck(true);
                    expandParent(category);
                    break;
                }
            }
        }
    }

    /**
     * 展开父节点
     * @param category
     */
    public void expandParent(TagCategoryBean category){
        // Walks the parent links set by addLoop up to a root, so it works only after addLoop has
        // run for this branch.
        if (category.getParent() != null){
            TagCategoryBean parent = category.getParent();
            parent.setExpend(true);
            expandParent(parent);
        }
    }

    /**
     * 遍历所有子节点添加入集合
     * @param node
     */
    public void addLoop(TagCategoryBean node){
        // Sets the parent link on each child before recursing, which expandParent relies on.
        if (node.getChildren() == null){
            return;
        }
        for (int i = 0; i <node.getChildren().size(); i ++){
            TagCategoryBean children = node.getChildren().get(i);
            children.setParent(node);
            mAllNodes.add(children);
            addLoop(children);
        }


    }

    /**
     * 将可见的子节点添加入集合
     * @param result
     * @param nodes
     */
    public void addVisibleNodes(List<TagCategoryBean> result, List<TagCategoryBean> nodes){
        for (int i = 0; i < nodes.size(); i++){
            TagCategoryBean node = nodes.get(i);
            // The contains check stops duplicates, because getVisibleNodes reaches an expanded
            // nested node twice: once from its ancestor and again from its own entry in mAllNodes.
            if (!result.contains(node)){
                result.add(node);
            }
            if (node.getChildren() != null && node.isExpend()){
                addVisibleNodes(result, node.getChildren());
            }
        }
    }

    /**
     * 拿到可见集合
     * @param mAllNodes
     * @return 可见的节点
     */
    public List<TagCategoryBean> getVisibleNodes(List<TagCategoryBean> mAllNodes){
        // Example: root A is expanded with children B (expanded, with child C) and D, so mAllNodes
        // is [A, B, C, D]. Visiting A adds A, B, C and D through addVisibleNodes. Visiting B
        // reaches C again, which the contains check skips. The result is [A, B, C, D], and
        // collapsing A gives just [A].
        List<TagCategoryBean> visibleNodes = new ArrayList<TagCategoryBean>();
        for (int i = 0; i < mAllNodes.size(); i ++){
            TagCategoryBean visibleNode = mAllNodes.get(i);
            if (visibleNode.isFirst()){
                visibleNodes.add(visibleNode);
            }
            if (visibleNode.getChildren() != null && visibleNode.isExpend()){
                addVisibleNodes(visibleNodes, visibleNode.getChildren());

            }
        }
        return visibleNodes;
    }

    @Override
    public int getItemViewType(int position) {
        // Leaves get label rows and all other nodes get category rows.
        if (mVisibleNodes.get(position).isLeaf())
            return TYPE_CHILDREN;
        else
            return TYPE_PARENT;
    }

    @Override
    public int getItemCount() {
        return mVisibleNodes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CHILDREN){
            return new LabelHolder(mLayoutInflater.inflate(R.layout.tag_tree_children_item, viewGroup, false));
        }else{
            return new CategoryHolder(mLayoutInflater.inflate(R.layout.tag_tree_parent_item, viewGroup, false));
        }
    }

    public void setLabelSelect(boolean isSelect){
        this.isLabelSelect = isSelect;
    }

    public void isSearchMode(boolean isSearchMode){
        this.isSearchMode = isSearchMode;
    }

    public void setOnLabelClick(OnLabelClickListener onLabelClick) {
        this.onLabelClick = onLabelClick;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // Holders are never recycled, so each bind starts from a freshly inflated view; the
        // leftMargin below is added to, so on a reused view it would grow with each rebind.
        viewHolder.setIsRecyclable(false);
        if (viewHolder instanceof CategoryHolder){
            ((CategoryHolder)viewHolder).stateIcon.setImageResource((mVisibleNodes.get(i).isExpend())? R.drawable.table_shrink: R.drawable.table_expand);
            //计算缩进
            int level = mVisibleNodes.get(i).getLevel();
            if (level > 1){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)((CategoryHolder)viewHolder).stateIcon.getLayoutParams();
                // Each level past the first indents by 48 more pixels, so a level-3 node gets 96
                // added to the layout's margin.
                layoutParams.leftMargin += (level - 1) * 48;
                ((CategoryHolder)viewHolder).stateIcon.setLayoutParams(layoutParams);
            }
            String categoryName = mVisibleNodes.get(i).getCategoryName();
            ((CategoryHolder)viewHolder).categoryText.setText(categoryName);
            // The lambda keeps the bind-time position; expandOrCollapse and selectLabel both end
            // in notifyDataSetChanged, which rebinds rows with fresh positions.
            viewHolder.itemView.setOnClickListener((v) -> {
                int pos = i;
                expandOrCollapse(pos);
            });
        }else if (viewHolder instanceof LabelHolder){
            ((LabelHolder)viewHolder).labelText.setText(mVisibleNodes.get(i).getLabelName());
            if (mVisibleNodes.get(i).isCheck()){
                //选中，设置为蓝色，并且显示选中图标
                ((LabelHolder)viewHolder).labelText.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                ((LabelHolder)viewHolder).checkIcon.setVisibility(View.VISIBLE);
            }else{
                ((LabelHolder)viewHolder).labelText.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_btn_gray_text_color));
                ((LabelHolder)viewHolder).checkIcon.setVisibility(View.GONE);
            }
            //计算缩进
            int level = mVisibleNodes.get(i).getLevel();
            if (level > 1){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)((LabelHolder)viewHolder).labelText.getLayoutParams();
                layoutParams.leftMargin += (level - 1) * 48;
                ((LabelHolder)viewHolder).labelText.setLayoutParams(layoutParams);
            }
            viewHolder.itemView.setOnClickListener((v) -> {
                int pos = i;
                // Outside label-select mode a tap on a label does nothing; in select mode the
                // tree's check state is updated before the listener, if one is set, is told.
                if (isLabelSelect){
                    //选择模式，可以选择标签
                    TagCategoryBean label = mVisibleNodes.get(pos);
                    selectLabel(label);
                    if (onLabelClick != null){
                        onLabelClick.onLabelClick(label);
                    }
                }
            });
        }
    }

    public class CategoryHolder extends RecyclerView.ViewHolder{
        public TextView categoryText;
        public ImageView stateIcon;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.category_text);
            stateIcon = itemView.findViewById(R.id.state_icon);
        }
    }

    public class LabelHolder extends RecyclerView.ViewHolder{
        public TextView labelText;
        public ImageView checkIcon;
        public RelativeLayout rl_item;

        public LabelHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.label_text);
            checkIcon = itemView.findViewById(R.id.checked_img);
            rl_item = itemView.findViewById(R.id.rl_item);
        }
    }
    public interface OnLabelClickListener {
        void onLabelClick(TagCategoryBean category);
    }
}
