// Stand-in for the Xiaomi push SDK (not served on Maven Central): one message from the Xiaomi service.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String messageId;
    private final int notifyId;
    private final String content;

    public MiPushMessage(String messageId, int notifyId, String content) {
        this.messageId = messageId;
        this.notifyId = notifyId;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", notifyId=" + notifyId + "}";
    }
}
