package com.bravero.framework.network.websocket;

/**
 * An open websocket.
 */
public interface HZFIWebSocket {
    /** queues a text message; false when the socket is closed or closing */
    boolean send(String text);

    /** drops the connection at once */
    void forceClose();
}
