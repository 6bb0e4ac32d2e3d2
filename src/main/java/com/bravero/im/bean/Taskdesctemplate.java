/*
 * Plain holder of ten String fields with matching getters and setters; nothing is parsed,
 * validated or copied, and every field starts as null.
 */
package com.bravero.im.bean;

public class Taskdesctemplate {

    public String content;
    /**
     * Even fields that look like numbers or dates, such as descnum and regdate, are Strings, so
     * ordering by them compares text: "10" sorts before "9".
     */
    public String descnum;
    public String maintitle;
    public String recordstat;
    public String regdate;
    public String regoper;
    public String remark;
    public String subtitle;
    public String updatedate;
    public String updateoper;

    /**
     * Getters return the stored reference directly, so a field that was never set comes back as
     * null, not as an empty string.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescnum() {
        return descnum;
    }

    public void setDescnum(String descnum) {
        this.descnum = descnum;
    }

    public String getMaintitle() {
        return maintitle;
    }

    public void setMaintitle(String maintitle) {
        this.maintitle = maintitle;
    }

    public String getRecordstat() {
        return recordstat;
    }

    public void setRecordstat(String recordstat) {
        this.recordstat = recordstat;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getRegoper() {
        return regoper;
    }

    public void setRegoper(String regoper) {
        this.regoper = regoper;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String getUpdateoper() {
        return updateoper;
    }

    public void setUpdateoper(String updateoper) {
        this.updateoper = updateoper;
    }
}
