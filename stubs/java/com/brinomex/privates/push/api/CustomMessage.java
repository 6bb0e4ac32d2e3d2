// Stand-in for the push SDK's client (not served): a custom (in-app, not shown) message.
package com.brinomex.privates.push.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CustomMessage implements Parcelable {
    private String messageId;
    private String title;
    private String content;
    private Bundle extras;

    public CustomMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public CustomMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public CustomMessage setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public String getMessageId() {
        return messageId;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeBundle(extras);
    }

    public static final Creator<CustomMessage> CREATOR = new Creator<CustomMessage>() {
        @Override
        public CustomMessage createFromParcel(Parcel in) {
            return new CustomMessage().setMessageId(in.readString()).setTitle(in.readString())
                    .setContent(in.readString()).setExtras(in.readBundle(CustomMessage.class.getClassLoader()));
        }

        @Override
        public CustomMessage[] newArray(int size) {
            return new CustomMessage[size];
        }
    };
}
