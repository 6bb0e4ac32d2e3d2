/*
 * Describes one input entry through int sizing and ordering fields, String descriptors and a list
 * of Taskitemlist entries. Every method reads or writes exactly one field. The int fields default
 * to 0 and the references to null. The item list is held by reference, so a caller who mutates the
 * list returned by getTaskItemList changes this object.
 */
package com.bravero.im.bean;

import java.util.List;

public class Taskinputlist {

    /**
     * Primitive ints cannot be null, so an absent columnSize, maxSize, minSize, orderNum, precNum,
     * rowSize or serialNo reads the same as an explicit 0.
     */
    public int columnSize;
    public String dataType;
    public String dealChannel;
    public String inputType;
    public String inputValue;
    public String itemDic;
    public String itemName;
    /**
     * maxSize and minSize are stored independently; nothing checks that minSize is at most
     * maxSize, so a pair such as minSize 5 and maxSize 2 is accepted.
     */
    public int maxSize;
    public int minSize;
    public int orderNum;
    public int precNum;
    public String recordStat;
    public int rowSize;
    public int serialNo;
    public String taskNo;
    public String userTaskNo;
    /**
     * Null until set; a null list and an empty list are not normalised to each other, so callers
     * iterating it need a null check.
     */
    public List<Taskitemlist> taskItemList;

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDealChannel() {
        return dealChannel;
    }

    public void setDealChannel(String dealChannel) {
        this.dealChannel = dealChannel;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputValue() {
        return inputValue;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public String getItemDic() {
        return itemDic;
    }

    public void setItemDic(String itemDic) {
        this.itemDic = itemDic;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMinSize() {
        return minSize;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getPrecNum() {
        return precNum;
    }

    public void setPrecNum(int precNum) {
        this.precNum = precNum;
    }

    public String getRecordStat() {
        return recordStat;
    }

    public void setRecordStat(String recordStat) {
        this.recordStat = recordStat;
    }

    public int getRowSize() {
        return rowSize;
    }

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getUserTaskNo() {
        return userTaskNo;
    }

    public void setUserTaskNo(String userTaskNo) {
        this.userTaskNo = userTaskNo;
    }

    public List<Taskitemlist> getTaskItemList() {
        return taskItemList;
    }

    /**
     * Stores the caller's list without copying, so later edits to that list are visible through
     * getTaskItemList.
     */
    public void setTaskItemList(List<Taskitemlist> taskItemList) {
        this.taskItemList = taskItemList;
    }
}
