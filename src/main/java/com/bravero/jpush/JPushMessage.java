/*
 * Carries one push event, made of an id, title, content, extras bundle and a JPushMessageType,
 * from UserReceiver to the callback held by HZFGetuiStatic. It can be built from explicit fields
 * or copied from a CustomMessage. toString gives a multi-line form for logging.
 */
package com.bravero.jpush;

import android.os.Bundle;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.CustomMessage;

public class JPushMessage {

    public String messageId;
    public String title;
    public String content;
    public Bundle extras;
    public JPushMessageType contentType;

    /**
     * Any argument may be empty or null. For registrationId events, UserReceiver puts the id in
     * content, passes empty strings for messageId and title, and passes null extras.
     */
    public JPushMessage(String messageId, String title, String content, JPushMessageType contentType, Bundle extras) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
        this.contentType = contentType;
        this.extras = extras;
    }

    /**
     * Copies the content, title, message id and extras of the CustomMessage. The type is always
     * set to text, whatever the message holds.
     */
    public JPushMessage(CustomMessage customMessage) {
        this.content = customMessage.getContent();
        this.title = customMessage.getTitle();
        this.messageId = customMessage.getMessageId();
        this.extras = customMessage.getExtras();
        this.contentType = JPushMessageType.text;
    }

    /**
     * Readers should check getContentType first, because the meaning of content and whether extras
     * is null depend on the type.
     */
    public String getContent() {
        return content;
    }

    public JPushMessageType getContentType() {
        return contentType;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(JPushMessageType contentType) {
        this.contentType = contentType;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Multi-line form for logging. Extras go through MTCommonLog.formatBundle rather than
        // Bundle.toString.
        return "\n" +
                "JPushMessage {" + "\n" +
                "   messageId=" + messageId + ",\n" +
                "  title=" + title + ",\n" +
                "  content=" + content + ",\n" +
                "  contentType=" + contentType + ",\n" +
                "  extras=" + MTCommonLog.formatBundle(extras) +
                "\n" +
                "}";
    }
}
