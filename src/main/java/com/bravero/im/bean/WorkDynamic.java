/*
 * Wraps one response made of status fields, loosely typed error slots and a ReturnObjectBean whose
 * resultData is a list of fastjson JSONObject maps. The maps are kept untyped, so callers read
 * entries by key. The accessors only get or set fields; nothing here parses, validates or copies.
 */
package com.bravero.im.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class WorkDynamic {

    /**
     * errors, exceptionMsg and exceptionMsgArgs are typed as Object, so any value is kept as is
     * and callers must check its type before casting.
     */
    public Object errors;
    public String exceptionCode;
    public Object exceptionMsg;
    public Object exceptionMsgArgs;
    public ReturnObjectBean returnObject;
    public boolean successed;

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

    public ReturnObjectBean getReturnObject() {
        return returnObject;
    }

    public void setReturnObject(ReturnObjectBean returnObject) {
        this.returnObject = returnObject;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public static class ReturnObjectBean {
        /**
         * Each JSONObject is a key-value map in which a missing key reads back as null, so callers
         * must null-check each lookup as well as the list itself.
         */
        public List<JSONObject> resultData;

        public List<JSONObject> getResultData() {
            return resultData;
        }

        public void setResultData(List<JSONObject> resultData) {
            this.resultData = resultData;
        }

    }
}
