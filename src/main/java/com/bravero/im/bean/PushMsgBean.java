/*
 * Holds a pushed message: a title, an id, a body, a url, three flags (isWEEX, detailFlag and
 * loginFlag) and a nested DataBean of task strings. Every string getter and setter turns null into
 * an empty string, so callers that go through the methods never see null text. The fields stay
 * public, though, so direct access can bypass this rule.
 */
package com.bravero.im.bean;

public class PushMsgBean {

    public String msgTitle;
    public String msgId;
    public String msgBody;
    public String isWEEX;
    public String detailFlag;
    public String url;
    public String loginFlag;
    /**
     * Not null-guarded like the strings: getData returns null when no data was set, so
     * getData().getTaskID() needs a check first.
     */
    public DataBean data;


    public DataBean getData() {
        return data;
    }

    public String getDetailFlag() {
        // The fields are public, so a direct write can still leave null; the getter covers that
        // case by returning "".
        return detailFlag == null ? "" : detailFlag;
    }

    public String getIsWEEX() {
        return isWEEX == null ? "" : isWEEX;
    }

    public String getLoginFlag() {
        return loginFlag == null ? "" : loginFlag;
    }

    public String getMsgBody() {
        return msgBody == null ? "" : msgBody;
    }

    public String getMsgId() {
        return msgId == null ? "" : msgId;
    }

    public String getMsgTitle() {
        return msgTitle == null ? "" : msgTitle;
    }

    /**
     * Returning "" instead of null means a caller's isEmpty test is true for both a missing url
     * and a blank one.
     */
    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDetailFlag(String detailFlag) {
        // Stores "" for null, so after setDetailFlag(null) both the field and getDetailFlag() give
        // "".
        this.detailFlag = detailFlag == null ? "" : detailFlag;
    }

    public void setIsWEEX(String isWEEX) {
        this.isWEEX = isWEEX == null ? "" : isWEEX;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag == null ? "" : loginFlag;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody == null ? "" : msgBody;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId == null ? "" : msgId;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle == null ? "" : msgTitle;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }


    /**
     * Applies the same null-to-empty rule to all six of its strings, in both getters and setters.
     */
    public static class DataBean {

        public String dealChannel;
        public String state;
        public String finishType;
        public String preTask;
        public String userTaskNo;
        public String taskID;

        public String getDealChannel() {
            return dealChannel == null ? "" : dealChannel;
        }

        public String getFinishType() {
            return finishType == null ? "" : finishType;
        }

        public String getPreTask() {
            return preTask == null ? "" : preTask;
        }

        public String getState() {
            return state == null ? "" : state;
        }

        public String getTaskID() {
            return taskID == null ? "" : taskID;
        }

        public String getUserTaskNo() {
            return userTaskNo == null ? "" : userTaskNo;
        }

        public void setDealChannel(String dealChannel) {
            this.dealChannel = dealChannel == null ? "" : dealChannel;
        }

        public void setFinishType(String finishType) {
            this.finishType = finishType == null ? "" : finishType;
        }

        public void setPreTask(String preTask) {
            this.preTask = preTask == null ? "" : preTask;
        }

        public void setState(String state) {
            this.state = state == null ? "" : state;
        }

        public void setTaskID(String taskID) {
            this.taskID = taskID == null ? "" : taskID;
        }

        public void setUserTaskNo(String userTaskNo) {
            this.userTaskNo = userTaskNo == null ? "" : userTaskNo;
        }
    }
}
