/*
 * Carries the outcome of one request. ok sets succ and data; fail clears succ and stores a code
 * and a message.
 */
package com.bravero.framework.network;

public class HZFRespModel {

    static public HZFRespModel ok(Object data) {
        HZFRespModel ret = new HZFRespModel();
        ret.succ = true;
        ret.data = data;
        return ret;
    }

    static public HZFRespModel fail(int failCode, String failMessage) {
        HZFRespModel ret = new HZFRespModel();
        ret.succ = false;
        ret.failCode = failCode;
        ret.failMessage = failMessage;
        return ret;
    }

    public boolean succ;
    public Object data;
    public int failCode;
    public String failMessage;

    public boolean isSucc() {
        return succ;
    }

    /**
     * Returns data with an unchecked cast to the caller's type, or null whenever the result
     * failed, so a fail result never yields data.
     */
    public <T> T getData() {
        if (succ) {
            return (T) data;
        } else {
            return null;
        }
    }

    public int getFailCode() {
        return failCode;
    }

    public String getFailMessage() {
        return failMessage;
    }

}
