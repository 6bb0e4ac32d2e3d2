/*
 * Holds one process-wide web socket and relays its text traffic to the Weex page on top.
 * initClient opens the socket only when none exists. Incoming text and the open response code are
 * both fired as the Weex global event "onMessage" with the value under "message", but only when
 * the top activity is a WeexActivity with a live instance. sendMessage writes through the same
 * client. stopClient, or a failure, closes the client and clears the field so a later initClient
 * can connect again.
 */
package com.bravero.im.helper;

import android.util.Log;

import com.bravero.framework.network.OkHttpUtils;
import com.bravero.framework.network.websocket.HZFIWebSocket;
import com.bravero.framework.network.websocket.HZFIWebSocketListener;
import com.bravero.framework.network.websocket.HZFWSResponse;
import com.bravero.im.activity.WeexActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public enum WebSocketHelper {

    INSTANCE;

    public HZFIWebSocket client;

    public JSCallback jsCallback;

    public void initClient(String url) {
        Log.d("WebSocketHelper", "initClient: " + url);
        // While a client exists this call does nothing, and a different url passed now is ignored.
        if (client == null) {
            client = OkHttpUtils.createWebSocket(url,
                    new HZFIWebSocketListener() {
                        @Override
                        public void onOpen(HZFIWebSocket webSocket, HZFWSResponse response) {
                            // The open event also uses "onMessage", so the page receives the
                            // response code in the same field as message text and has to tell the
                            // two apart by value.
                            Log.d("WebSocketHelper", "onOpen: " + response.getCode());
                            if (ActivityHelper.INSTANCE.getTopActivity() != null &&
                                    ActivityHelper.INSTANCE.getTopActivity() instanceof WeexActivity) {
                                WXSDKInstance mWXSDKInstance = ((WeexActivity) ActivityHelper.INSTANCE.getTopActivity()).getmWXSDKInstance();
                                if (mWXSDKInstance != null) {
                                    Map<String, Object> param = new HashMap<>();
                                    param.put("message", response.getCode());
                                    mWXSDKInstance.fireGlobalEventCallback("onMessage", param);
                                }
                            }
                        }

                        @Override
                        public void onMessage(HZFIWebSocket webSocket, String message) {
                            Log.d("WebSocketHelper", "onMessage: " + message);
                            if (ActivityHelper.INSTANCE.getTopActivity() != null &&
                                    ActivityHelper.INSTANCE.getTopActivity() instanceof WeexActivity) {
                                WXSDKInstance mWXSDKInstance = ((WeexActivity) ActivityHelper.INSTANCE.getTopActivity()).getmWXSDKInstance();
                                if (mWXSDKInstance != null) {
                                    Map<String, Object> param = new HashMap<>();
                                    param.put("message", message);
                                    mWXSDKInstance.fireGlobalEventCallback("onMessage", param);
                                }
                            }
                        }

                        // Binary frames, closing notices and closed notices are not forwarded to
                        // the page.
                        @Override
                        public void onMessage(HZFIWebSocket webSocket, byte[] bytes) {

                        }

                        @Override
                        public void onClosing(HZFIWebSocket webSocket, int code, String reason) {

                        }

                        @Override
                        public void onClosed(HZFIWebSocket webSocket, int code, String reason) {

                        }

                        @Override
                        public void onFailure(HZFIWebSocket webSocket, HZFWSResponse response) {
                            // Clearing the field after forceClose lets the next initClient build a
                            // new socket; after a normal close, only stopClient clears it.
                            if (client != null) {
                                client.forceClose();
                                client = null;
                            }
                        }
                    });
        }
    }

    public void sendMessage(String message) {
        // A message sent while there is no client is dropped without any error.
        if (client != null) {
            client.send(message);
        }
    }

    public void stopClient() {
        if (client != null) {
            client.forceClose();
            client = null;
        }
    }
}
