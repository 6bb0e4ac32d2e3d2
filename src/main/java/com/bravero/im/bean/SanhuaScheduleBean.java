/*
 * Holds the same status-envelope fields as SHTaskHistory (cost time, errors, exception code and
 * message, process code, serial number, success flag). These wrap a list of small ReturnObjectBean
 * records, each made of three Strings. The accessors only read or overwrite fields, which are also
 * public, so no call order is required.
 */
package com.bravero.im.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so reference fields start null and successed
 * starts false.
 */
public class SanhuaScheduleBean {

    public Object bgCostTime;
    public Object errors;
    public String exceptionCode;
    public Object exceptionMsg;
    public Object exceptionMsgArgs;
    public Object processCode;
    public Object serialNo;
    public boolean successed;
    public List<ReturnObjectBean> returnObject;

    public Object getBgCostTime() {
        return bgCostTime;
    }

    public void setBgCostTime(Object bgCostTime) {
        this.bgCostTime = bgCostTime;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public Object getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(Object exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public Object getExceptionMsgArgs() {
        return exceptionMsgArgs;
    }

    public void setExceptionMsgArgs(Object exceptionMsgArgs) {
        this.exceptionMsgArgs = exceptionMsgArgs;
    }

    public Object getProcessCode() {
        return processCode;
    }

    public void setProcessCode(Object processCode) {
        this.processCode = processCode;
    }

    public Object getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(Object serialNo) {
        this.serialNo = serialNo;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    /**
     * Returns the stored list without copying it, or null if it was never set.
     */
    public List<ReturnObjectBean> getReturnObject() {
        return returnObject;
    }

    public void setReturnObject(List<ReturnObjectBean> returnObject) {
        this.returnObject = returnObject;
    }

    /**
     * Static nested and separate from SHTaskHistory.ReturnObjectBean despite the same simple name,
     * so code that imports both must qualify one of them.
     */
    public static class ReturnObjectBean {

        public String doFlag;
        /**
         * transDate is kept as a String with no parsing or format check, so any text is accepted
         * as it is.
         */
        public String transDate;
        public String userId;

        public String getDoFlag() {
            return doFlag;
        }

        public void setDoFlag(String doFlag) {
            this.doFlag = doFlag;
        }

        public String getTransDate() {
            return transDate;
        }

        public void setTransDate(String transDate) {
            this.transDate = transDate;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
