/*
 * Represents one node of an in-memory tree in which a node can carry category data (categoryId,
 * categoryName, parentCategoryId), label data (the label fields), or both. Nodes link downward
 * through children and upward through parent. Per-node boolean flags such as isExpend, isCheck and
 * searchHit are plain state that callers set. isLeaf is the only method with logic, deriving leaf
 * status from the children list and the label id. Links are stored as given: setting a child's
 * parent does not add it to the parent's children, so callers keep both directions in step.
 */
package com.bravero.im.bean;

import android.text.TextUtils;

import java.util.List;

public class TagCategoryBean {
    /**
     * The explicit false matches the Java default, so isExpend and isFirst start out false just
     * like the other flags.
     */
    public boolean isExpend = false;
    public boolean isCheck;
    public boolean isReferencedByLabelPack;
    public boolean isReferencedByCustomLabel;
    public boolean isFirst = false;
    public boolean searchHit;


    public String parentCategoryId;
    public String categoryId;
    public String categoryName;
    public String nodeId;
    public String nodeType;
    /**
     * Null and an empty list mean different things here: isLeaf treats only a null list as having
     * no children.
     */
    public List<TagCategoryBean> children;
    /**
     * Back-reference that, together with children, forms a cycle, so code that recursively follows
     * both links without a stopping rule can loop forever.
     */
    public TagCategoryBean parent;
    /**
     * Stored as given; nothing recomputes it from the parent chain, so moving a node means
     * updating level by hand.
     */
    public int level;

    //label
    public String labelId;
    public String labelName;
    public String labelStatus;
    public String labelDesc;
    public String labelValue;
    public String labelType;
    public String valueType;
    public String labelTypeStr;
    public String valueTypeStr;
    public String labelNameEn;
    public String labelColor;
    public String createTime;
    public String creator;
    public String creatorName;
    public String authType;
    public String authTypeStr;
    /**
     * An int, unlike the String status field labelStatus, so an unset value reads as 0.
     */
    public int categoryStatus;

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthTypeStr() {
        return authTypeStr;
    }

    public void setAuthTypeStr(String authTypeStr) {
        this.authTypeStr = authTypeStr;
    }

    public boolean isSearchHit() {
        return searchHit;
    }

    public void setSearchHit(boolean searchHit) {
        this.searchHit = searchHit;
    }

    /**
     * These accessor names drop the is prefix of the field, so under the JavaBeans naming rule the
     * properties are referencedByLabelPack, expend, check and first, while the public fields keep
     * names such as isExpend and isCheck.
     */
    public boolean isReferencedByLabelPack() {
        return isReferencedByLabelPack;
    }

    public void setReferencedByLabelPack(boolean referencedByLabelPack) {
        isReferencedByLabelPack = referencedByLabelPack;
    }

    public boolean isReferencedByCustomLabel() {
        return isReferencedByCustomLabel;
    }

    public void setReferencedByCustomLabel(boolean referencedByCustomLabel) {
        isReferencedByCustomLabel = referencedByCustomLabel;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getLabelTypeStr() {
        return labelTypeStr;
    }

    public void setLabelTypeStr(String labelTypeStr) {
        this.labelTypeStr = labelTypeStr;
    }

    public String getValueTypeStr() {
        return valueTypeStr;
    }

    public void setValueTypeStr(String valueTypeStr) {
        this.valueTypeStr = valueTypeStr;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public boolean isExpend() {
        return isExpend;
    }

    public void setExpend(boolean expend) {
        isExpend = expend;
    }

    /**
     * True only when children is null and labelId is neither null nor empty, as TextUtils.isEmpty
     * decides. With children null and labelId "a" it returns true; with children an empty list and
     * labelId "a" it returns false; with children null and labelId "" it returns false.
     */
    public boolean isLeaf() {
        return this.getChildren() == null && !TextUtils.isEmpty(getLabelId());
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public List<TagCategoryBean> getChildren() {
        return children;
    }

    /**
     * Does not set the parent or level of each child; callers must update those separately to keep
     * the tree consistent.
     */
    public void setChildren(List<TagCategoryBean> children) {
        this.children = children;
    }

    public TagCategoryBean getParent() {
        return parent;
    }

    public void setParent(TagCategoryBean parent) {
        this.parent = parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelStatus() {
        return labelStatus;
    }

    public void setLabelStatus(String labelStatus) {
        this.labelStatus = labelStatus;
    }

    public String getLabelDesc() {
        return labelDesc;
    }

    public void setLabelDesc(String labelDesc) {
        this.labelDesc = labelDesc;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getLabelNameEn() {
        return labelNameEn;
    }

    public void setLabelNameEn(String labelNameEn) {
        this.labelNameEn = labelNameEn;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryStatus() {
        return categoryStatus;
    }

    public void setCategoryStatus(int categoryStatus) {
        this.categoryStatus = categoryStatus;
    }
}
