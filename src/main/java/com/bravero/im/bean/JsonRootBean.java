/*
 * Holds a flat result record: string fields for cost time, errors, exception code, message and
 * arguments, process code and serial number, plus a successed flag and a Returnobject payload.
 * Every accessor reads or writes its field unchanged.
 */
package com.bravero.im.bean;

public class JsonRootBean {

    /**
     * Kept as a string, so any numeric use needs parsing by the caller.
     */
    public String bgcosttime;
    /**
     * A String here, whereas the other envelopes in this package type errors as Object.
     */
    public String errors;
    public String exceptioncode;
    public String exceptionmsg;
    public String exceptionmsgargs;
    public String processcode;
    public Returnobject returnobject;
    public String serialno;
    public boolean successed;

    public String getBgcosttime() {
        return bgcosttime;
    }

    public String getErrors() {
        return errors;
    }

    public String getExceptioncode() {
        return exceptioncode;
    }

    public String getExceptionmsg() {
        return exceptionmsg;
    }

    public String getExceptionmsgargs() {
        return exceptionmsgargs;
    }

    public String getProcesscode() {
        return processcode;
    }

    public Returnobject getReturnobject() {
        return returnobject;
    }

    public String getSerialno() {
        return serialno;
    }

    /**
     * Named getSuccessed rather than isSuccessed as in the other envelopes, so code written
     * against those types must call this name here.
     */
    public boolean getSuccessed() {
        return successed;
    }

    public void setBgcosttime(String bgcosttime) {
        this.bgcosttime = bgcosttime;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public void setExceptioncode(String exceptioncode) {
        this.exceptioncode = exceptioncode;
    }

    public void setExceptionmsg(String exceptionmsg) {
        this.exceptionmsg = exceptionmsg;
    }

    public void setExceptionmsgargs(String exceptionmsgargs) {
        this.exceptionmsgargs = exceptionmsgargs;
    }

    public void setProcesscode(String processcode) {
        this.processcode = processcode;
    }

    public void setReturnobject(Returnobject returnobject) {
        this.returnobject = returnobject;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

}
