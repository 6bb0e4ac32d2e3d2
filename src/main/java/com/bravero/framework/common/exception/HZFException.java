/*
 * Carries an HZFErrTable code, which also shows in the message, e.g. "HZF error 3001".
 */
package com.bravero.framework.common.exception;

/**
 * 框架异常，携带HZFErrTable中的错误码
 */
public class HZFException extends Exception {
    public final int code;

    public HZFException(int code) {
        super("HZF error " + code);
        this.code = code;
    }

    public HZFException(int code, Throwable cause) {
        super("HZF error " + code, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
