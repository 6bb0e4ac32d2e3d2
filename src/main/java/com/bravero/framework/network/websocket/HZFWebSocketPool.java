/*
 * createWebSocket wraps an OkHttp websocket in a PooledSocket, registers the wrapper in the shared
 * set, and turns each OkHttp callback into the matching listener call, posted through ClientUtil's
 * handler. Listeners and callers only ever see the wrapper. A socket leaves the set on onClosed,
 * onFailure or forceClose; onClosing alone leaves it in.
 */
package com.bravero.framework.network.websocket;

import com.bravero.framework.network.ClientUtil;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Opens websockets on the shared OkHttp client and keeps the open ones until they close or fail.
 * Listener calls are posted to the main thread in the order they happen.
 */
public class HZFWebSocketPool {
    /**
     * The set is concurrent because OkHttp runs listener callbacks on its own threads, while
     * callers add and force-close sockets from others.
     */
    public static final Set<HZFIWebSocket> sockets = ConcurrentHashMap.newKeySet();

    public static HZFIWebSocket createWebSocket(String url, final HZFIWebSocketListener listener) {
        final PooledSocket socket = new PooledSocket();
        // The wrapper is registered before connecting, so a failure reported during the connection
        // removes an entry that is already present.
        sockets.add(socket);
        socket.webSocket = ClientUtil.getInstance().getClient().newWebSocket(new Request.Builder().url(url).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        // Code and message are read here, on the callback thread, and only these
                        // copies are posted to the main thread.
                        final HZFWSResponse r = new HZFWSResponse(response.code(), response.message());
                        post(() -> listener.onOpen(socket, r));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        post(() -> listener.onMessage(socket, text));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        // The ByteString is copied into a plain byte array before posting, so the
                        // listener receives a byte[].
                        final byte[] data = bytes.toByteArray();
                        post(() -> listener.onMessage(socket, data));
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        post(() -> listener.onClosing(socket, code, reason));
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        // Removal happens at once on the callback thread, before the listener's
                        // onClosed runs on the main thread.
                        sockets.remove(socket);
                        post(() -> listener.onClosed(socket, code, reason));
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        sockets.remove(socket);
                        // When no HTTP response arrived, the code is -1 and the message is the
                        // throwable's toString.
                        final HZFWSResponse r = response != null ? new HZFWSResponse(response.code(), response.message())
                                : new HZFWSResponse(-1, String.valueOf(t));
                        post(() -> listener.onFailure(socket, r));
                    }
                });
        return socket;
    }

    private static void post(Runnable r) {
        // Every event goes through one handler, so the runnables posted from one OkHttp thread run
        // in the order they were posted.
        ClientUtil.getInstance().getHandler().post(r);
    }

    public static class PooledSocket implements HZFIWebSocket {
        /**
         * Volatile because it is written on the creating thread after newWebSocket returns and
         * read by send and forceClose from any thread.
         */
        public volatile WebSocket webSocket;

        @Override
        public boolean send(String text) {
            // Returns OkHttp's answer, which is also false when the outgoing queue is too full to
            // take the message.
            return webSocket.send(text);
        }

        @Override
        public void forceClose() {
            sockets.remove(this);
            // Removal comes first, so the set no longer holds this socket once forceClose returns.
            webSocket.cancel();
        }
    }
}
