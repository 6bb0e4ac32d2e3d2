package com.melvotra.android.model2;

/**
 * Result of a post to the collector: code 200 and the reply text when it answered "success".
 */
public class Response2 {
    public int code;
    public String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "Response2{code=" + code + ", message=" + message + "}";
    }
}
