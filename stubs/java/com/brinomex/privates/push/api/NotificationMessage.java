// Stand-in for the push SDK's client (not served): a notification message, handed to receivers in intents.
package com.brinomex.privates.push.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class NotificationMessage implements Parcelable {
    private String messageId;
    private byte platform;
    private String platformMessageId;
    private int notificationId;
    private String title;
    private String content;
    private Bundle extras;
    private String intentUri;

    public NotificationMessage() {
    }

    public NotificationMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public NotificationMessage setPlatform(byte platform) {
        this.platform = platform;
        return this;
    }

    public NotificationMessage setPlatformMessageId(String platformMessageId) {
        this.platformMessageId = platformMessageId;
        return this;
    }

    public NotificationMessage setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public NotificationMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public NotificationMessage setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public NotificationMessage setIntentUri(String intentUri) {
        this.intentUri = intentUri;
        return this;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte getPlatform() {
        return platform;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getIntentUri() {
        return intentUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeByte(platform);
        dest.writeString(platformMessageId);
        dest.writeInt(notificationId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeBundle(extras);
        dest.writeString(intentUri);
    }

    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return new NotificationMessage().setMessageId(in.readString()).setPlatform(in.readByte())
                    .setPlatformMessageId(in.readString()).setNotificationId(in.readInt()).setTitle(in.readString())
                    .setContent(in.readString()).setExtras(in.readBundle(NotificationMessage.class.getClassLoader()))
                    .setIntentUri(in.readString());
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };

    @Override
    public String toString() {
        return "NotificationMessage{messageId=" + messageId + ", platform=" + platform + ", title=" + title
                + ", content=" + content + "}";
    }
}
