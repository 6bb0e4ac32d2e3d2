/*
 * Holds one entry made of String descriptors, an int ordering value and two java.util.Date
 * timestamps; the accessors only read or write fields, with no validation or copying.
 */
package com.bravero.im.bean;

import java.util.Date;

public class Taskitemlist {

    public String dicName;
    public String dicNum;
    /**
     * An int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    public int orderNum;
    public String recordStat;
    /**
     * java.util.Date is mutable and getRegDate returns the stored instance, so calling setTime on
     * the result changes this object; the same applies to updateDate.
     */
    public Date regDate;
    public String regOper;
    public String remark;
    public String sortCode;
    public String sortName;
    public Date updateDate;
    public String updateOper;

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getDicNum() {
        return dicNum;
    }

    public void setDicNum(String dicNum) {
        this.dicNum = dicNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getRecordStat() {
        return recordStat;
    }

    public void setRecordStat(String recordStat) {
        this.recordStat = recordStat;
    }

    public Date getRegDate() {
        return regDate;
    }

    public void setRegDate(Date regDate) {
        this.regDate = regDate;
    }

    public String getRegOper() {
        return regOper;
    }

    public void setRegOper(String regOper) {
        this.regOper = regOper;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateOper() {
        return updateOper;
    }

    public void setUpdateOper(String updateOper) {
        this.updateOper = updateOper;
    }
}
