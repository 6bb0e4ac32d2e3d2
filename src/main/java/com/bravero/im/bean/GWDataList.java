/*
 * Wraps a result in an envelope of a successed flag, an exception code, loosely typed message,
 * argument, error and processoption fields, and a ReturnObjectBean. That inner object holds a list
 * of NodeuserBean entries, each with pid, name, id and stamp strings. The entries are reached
 * through getReturnObject().getNodeuser(), and nothing here initializes either step, so each may
 * be null and needs a check before use.
 */
package com.bravero.im.bean;

import java.util.List;

public class GWDataList {

    public String exceptionCode;
    /**
     * Typed as Object, so the getter hands back whatever was stored and callers must check its
     * runtime type and cast before use.
     */
    public Object processoption;
    public ReturnObjectBean returnObject;
    /**
     * Starts as false, so an instance that was never filled in reads as unsuccessful.
     */
    public boolean successed;
    public Object exceptionMsg;
    public Object errors;
    public Object exceptionMsgArgs;

    public Object getErrors() {
        return errors;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public Object getExceptionMsg() {
        return exceptionMsg;
    }

    public Object getExceptionMsgArgs() {
        return exceptionMsgArgs;
    }

    public Object getProcessoption() {
        return processoption;
    }

    public ReturnObjectBean getReturnObject() {
        return returnObject;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public void setExceptionMsg(Object exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public void setExceptionMsgArgs(Object exceptionMsgArgs) {
        this.exceptionMsgArgs = exceptionMsgArgs;
    }

    public void setProcessoption(Object processoption) {
        this.processoption = processoption;
    }

    public void setReturnObject(ReturnObjectBean returnObject) {
        this.returnObject = returnObject;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    /**
     * Shares its simple name with HtmlData.ReturnObjectBean in the same package, so write it as
     * GWDataList.ReturnObjectBean wherever both are in use.
     */
    public static class ReturnObjectBean {

        public List<NodeuserBean> nodeuser;

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * object.
         */
        public List<NodeuserBean> getNodeuser() {
            return nodeuser;
        }

        public void setNodeuser(List<NodeuserBean> nodeuser) {
            this.nodeuser = nodeuser;
        }

        public static class NodeuserBean {

            public String pid;
            public String name;
            public String id;
            public String stamp;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPid() {
                return pid;
            }

            public String getStamp() {
                return stamp;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }
        }
    }
}
