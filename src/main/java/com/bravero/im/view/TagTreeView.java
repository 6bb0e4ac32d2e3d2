/*
 * Weex component that shows a searchable tree of tag categories in a RecyclerView. setTagData must
 * be called first: it parses the JSON payload, builds the adapter and forwards label clicks to the
 * Weex side as treeTableSelectItem events. Each edit in the search box calls searchTag, which is
 * also callable from JS. searchTag rewrites the expand and hit flags on the adapter's nodes and
 * replaces the adapter's visible list, so both methods share the adapter and its node objects.
 */
package com.bravero.im.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.adapter.TagTreeListViewAdapter;
import com.bravero.im.bean.TagCategoryBean;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TagTreeView extends WXComponent<View> {
    public Context mContext;
    public RecyclerView tagTreeRecyclerView;
    public TagTreeListViewAdapter tagTreeListViewAdapter;
    /**
     * The list last parsed from totalData; searchTag restores it as the visible list when the
     * search text is cleared.
     */
    public List<TagCategoryBean> tagCategoryBeanList;
    /**
     * labelNameEn of the preselected entry, or null when selectData is absent or empty.
     */
    public String selectName;
    public EditText etSearchTag;

    /**
     * 区分是表内标签还是弹出
     */
    public boolean isLabelSelect = true;

    public TagTreeView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

    }

    @Override
    public View initComponentHostView(@NonNull Context context) {
        View v = View.inflate(context, R.layout.dialog_tag_condition_layout, null);
        // Kept for the layout manager, decoration and adapter that setTagData creates later.
        mContext = context;
        initTagView(v);
        return v;
    }

    private void initTagView(View v) {
        tagTreeRecyclerView = v.findViewById(R.id.tree_select_recycler);
        etSearchTag = v.findViewById(R.id.et_search_tag);
        etSearchTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString();
                // Every keystroke reruns the full search over all nodes.
                searchTag(searchText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 搜索目标值
     */
    @JSMethod
    public void searchTag(String searchText) {
        // Does nothing until setTagData has created the adapter.
        if (tagTreeListViewAdapter != null) {
            // Empty text resets every node to collapsed and unchecked, and makes the visible list
            // the last parsed data again.
            if (TextUtils.isEmpty(searchText)) {
                for (int i = 0; i < tagTreeListViewAdapter.mAllNodes.size(); i++) {
                    tagTreeListViewAdapter.mAllNodes.get(i).setExpend(false);
                    tagTreeListViewAdapter.mAllNodes.get(i).setCheck(false);
                }
                tagTreeListViewAdapter.isSearchMode(false);
                tagTreeListViewAdapter.mVisibleNodes = tagCategoryBeanList;
                tagTreeListViewAdapter.notifyDataSetChanged();
            } else {
                // Every node is collapsed first, so the expansion afterwards reflects only the
                // current search.
                tagTreeListViewAdapter.isSearchMode(true);
                for (int i = 0; i < tagTreeListViewAdapter.mAllNodes.size(); i++) {
                    tagTreeListViewAdapter.mAllNodes.get(i).setExpend(false);
                }
                for (int i = 0; i < tagTreeListViewAdapter.mAllNodes.size(); i++) {
                    TagCategoryBean categoryBean = tagTreeListViewAdapter.mAllNodes.get(i);
                    categoryBean.setSearchHit(false);
                    // Matching is a case-sensitive substring test on labelName; nodes with an
                    // empty name never match.
                    if (!TextUtils.isEmpty(categoryBean.getLabelName()) && categoryBean.getLabelName().contains(searchText)) {
                        categoryBean.setSearchHit(true);
                        // The hit's ancestors are expanded up to a node whose parent is isFirst(),
                        // or up to a node that has no parent.
                        if (categoryBean.getParent() != null) {
                            categoryBean.getParent().setExpend(true);
                        }
                        // Example: hit C under B under A, where only A is isFirst(). Before the
                        // loop, B is expanded. In the loop, the bean moves to B, B is expanded,
                        // and because B's parent A is first, A is expanded too. The loop then
                        // stops, since B's parent is first. C itself stays collapsed.
                        while (categoryBean.getParent() != null && !categoryBean.getParent().isFirst()) {
                            categoryBean = categoryBean.getParent();
                            categoryBean.setExpend(true);
                            if (categoryBean.getParent() != null && categoryBean.getParent().isFirst()) {
                                categoryBean.getParent().setExpend(true);
                            }

                        }
                    }
                }

                // A node is shown if it is a hit whose parent is expanded, or if it was itself
                // expanded as an ancestor of a hit, in mAllNodes order. In the example above, A, B
                // and C are all shown.
                List<TagCategoryBean> visibleList = new ArrayList<>();
                for (TagCategoryBean categoryBean : tagTreeListViewAdapter.mAllNodes) {
                    if (categoryBean.getParent() != null && categoryBean.getParent().isExpend() && categoryBean.isSearchHit()) {
                        visibleList.add(categoryBean);
                    } else if (categoryBean.isExpend()) {
                        visibleList.add(categoryBean);
                    }
                }
                tagTreeListViewAdapter.mVisibleNodes = visibleList;
                tagTreeListViewAdapter.notifyDataSetChanged();
            }

        }

    }


    @JSMethod
    public void setTagData(String data, final JSCallback jsCallback) {

        // Malformed data throws to the caller. Without a totalData key, the list from the previous
        // call is reused.
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject.containsKey("totalData")) {
            tagCategoryBeanList = JSON.parseArray(jsonObject.getString("totalData"), TagCategoryBean.class);
        }
        // Selection state is reset on every call, so a call without selectData returns to
        // label-select mode.
        selectName = null;
        isLabelSelect = true;
        if (jsonObject.containsKey("selectData")) {
            JSONObject j = jsonObject.getJSONObject("selectData");
            // A non-empty selectData turns label-select mode off and preselects the entry by its
            // labelNameEn.
            if (j.size() > 0) {
                selectName = j.getString("labelNameEn");
                isLabelSelect = false;
            }
        }

        // A new layout manager is set on every call, but the decoration is added only once so the
        // spacing does not stack on repeated calls.
        tagTreeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (tagTreeRecyclerView.getItemDecorationCount() == 0) {
            tagTreeRecyclerView.addItemDecoration(new IntervalItemDecoration(mContext, 40));
        }
        // A new adapter replaces any earlier one, so expansion and search state start fresh and
        // the search box text is not reapplied.
        tagTreeListViewAdapter = new TagTreeListViewAdapter(mContext, tagCategoryBeanList, selectName);
        tagTreeListViewAdapter.setLabelSelect(isLabelSelect);
        // Null labels are ignored. Any other label is sent to the Weex side with its labelNameEn,
        // valueType and labelName.
        tagTreeListViewAdapter.setOnLabelClick(label -> {
            if (label != null) {
                Map<String, Object> data1 = new ArrayMap<>();
                data1.put("labelNameEn", label.getLabelNameEn());
                data1.put("valueType", label.getValueType());
                data1.put("labelName", label.getLabelName());
                fireEvent("treeTableSelectItem", data1);

            }
        });

        tagTreeRecyclerView.setAdapter(tagTreeListViewAdapter);
    }


}
