// Stand-in for the Meizu push SDK (not served on Maven Central): one message from the Meizu service.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private final String taskId;
    private final int notifyId;
    private final String selfDefineContent;

    public MzPushMessage(String taskId, int notifyId, String selfDefineContent) {
        this.taskId = taskId;
        this.notifyId = notifyId;
        this.selfDefineContent = selfDefineContent;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getSelfDefineContentString() {
        return selfDefineContent;
    }
}
