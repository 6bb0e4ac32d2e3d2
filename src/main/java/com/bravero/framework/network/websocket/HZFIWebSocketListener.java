/*
 * Receives a socket's lifecycle: onOpen with the handshake response, text or binary messages,
 * onClosing and onClosed with code and reason, and onFailure with a response built from the error
 * when no HTTP answer arrived.
 */
package com.bravero.framework.network.websocket;

/**
 * Websocket events, delivered on the main thread.
 */
public interface HZFIWebSocketListener {
    void onOpen(HZFIWebSocket webSocket, HZFWSResponse response);

    void onMessage(HZFIWebSocket webSocket, String message);

    void onMessage(HZFIWebSocket webSocket, byte[] bytes);

    void onClosing(HZFIWebSocket webSocket, int code, String reason);

    void onClosed(HZFIWebSocket webSocket, int code, String reason);

    void onFailure(HZFIWebSocket webSocket, HZFWSResponse response);
}
