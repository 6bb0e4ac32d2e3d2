package com.bravero.framework.network.websocket;

/**
 * The HTTP answer to a websocket handshake; code -1 and the error text when there was none.
 */
public class HZFWSResponse {
    public final int code;
    public final String message;

    public HZFWSResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
