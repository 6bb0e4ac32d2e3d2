/*
 * Describes the JSON reply that DeviceActivity parses with fastjson, for both the device-list
 * request and the unbind request, with ListBean as one bound-device record. Both uses check
 * successed first; only the list request reads list.
 */
package com.bravero.im.activity.login;

import java.util.List;

public class DeviceList {

    /**
     * Object-typed fields accept any JSON value without a fixed shape; DeviceActivity reads none
     * of them.
     */
    public Object clientEmpInfo;
    public Object errors;
    public Object exceptionCode;
    public Object exceptionMsg;
    public String status;
    /**
     * Gate for both device requests; it defaults to false when the key is absent.
     */
    public boolean successed;
    public Object tokenvalidate;
    /**
     * Bound devices; this may be null, which DeviceActivity replaces with an empty list.
     */
    public List<ListBean> list;

    public Object getClientEmpInfo() {
        return clientEmpInfo;
    }

    public void setClientEmpInfo(Object clientEmpInfo) {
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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One bound device as sent by the server; DeviceActivity reads only device_code, device_desc,
     * device_name and update_date.
     */
    public static class ListBean {

        /**
         * Sent as hisequipment to identify the device to unbind.
         */
        public String device_code;
        /**
         * Shown as the row title.
         */
        public String device_desc;
        public String device_id;
        /**
         * Shown on the row's second text line.
         */
        public String device_name;
        public String oper_no;
        public Object record_stat;
        public String reg_date;
        public String reg_oper;
        /**
         * Last-login timestamp, read by its first 14 characters in year, month, day, hour, minute,
         * second order; an empty value shows the bare label.
         */
        public String update_date;
        public Object update_oper;

        public String getDevice_code() {
            return device_code;
        }

        public void setDevice_code(String device_code) {
            this.device_code = device_code;
        }

        public String getDevice_desc() {
            return device_desc;
        }

        public void setDevice_desc(String device_desc) {
            this.device_desc = device_desc;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getOper_no() {
            return oper_no;
        }

        public void setOper_no(String oper_no) {
            this.oper_no = oper_no;
        }

        public Object getRecord_stat() {
            return record_stat;
        }

        public void setRecord_stat(Object record_stat) {
            this.record_stat = record_stat;
        }

        public String getReg_date() {
            return reg_date;
        }

        public void setReg_date(String reg_date) {
            this.reg_date = reg_date;
        }

        public String getReg_oper() {
            return reg_oper;
        }

        public void setReg_oper(String reg_oper) {
            this.reg_oper = reg_oper;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        public Object getUpdate_oper() {
            return update_oper;
        }

        public void setUpdate_oper(Object update_oper) {
            this.update_oper = update_oper;
        }
    }
}
