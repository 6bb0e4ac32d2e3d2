/*
 * Holds the binding endpoint's JSON reply as parsed by fastjson in BindingActivity, which reads
 * only successed and clientEmpInfo.
 */
package com.bravero.im.activity.login;

import com.bravero.im.helper.LoginInfo;

public final class BindingDevice {

    /**
     * Employee record returned on success; BindingActivity serialises it back to JSON and passes
     * it to LoginHelper.
     */
    public LoginInfo clientEmpInfo;
    /**
     * Typed as Object so whatever JSON value arrives is kept without a fixed shape;
     * BindingActivity reads none of these Object fields.
     */
    public Object errors;
    public Object exceptionCode;
    public Object exceptionMsg;
    public Object list;
    public String status;
    /**
     * Decides in BindingActivity between completing login and showing the binding-failure toast;
     * it is false when absent from the JSON, as a primitive default.
     */
    public boolean successed;
    public Object tokenvalidate;

    public LoginInfo getClientEmpInfo() {
        return clientEmpInfo;
    }

    public void setClientEmpInfo(LoginInfo clientEmpInfo) {
        this.clientEmpInfo = clientEmpInfo;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public Object getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(Object exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public Object getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(Object exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public Object getList() {
        return list;
    }

    public void setList(Object list) {
        this.list = list;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public Object getTokenvalidate() {
        return tokenvalidate;
    }

    public void setTokenvalidate(Object tokenvalidate) {
        this.tokenvalidate = tokenvalidate;
    }
}
