/*
 * Carries an error code. The constructors accept messages, data and other details but keep only
 * the code, and every setter except setCode has an empty body. As a result, getCode returns the
 * only value that can be read back.
 */
package cn.lansatec.libproject.entity;

/**
 * 错误信息对象
 */
public class ErrorInfo {
    public int code;

    public ErrorInfo() {
    }

    public ErrorInfo(int code) {
        this.code = code;
    }

    public ErrorInfo(int code, String message) {
        this.code = code;
    }

    public ErrorInfo(int code, byte[] data, String detail) {
        this.code = code;
    }

    public ErrorInfo(byte[] data, int code, String source, String token) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Passing a value here, or to the other string and byte setters below, stores nothing.
     */
    public void setMessage(String message) {

    }

    public void setData(byte[] data) {

    }

    public void setDetail(String detail) {
    }

    public void setSource(String source) {
    }

    public void setToken(String token) {
    }

    public void setTip(String tip) {

    }

    public void setExtra(String extra) {

    }

    public void setPublicKeyIndex(String publicKeyIndex) {
    }
}
