// Stand-in for the push SDK's client (not served): a phone maker's push token for this device.
package com.brinomex.privates.push.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformTokenMessage implements Parcelable {
    private byte platform;
    private String token;
    private String region;

    public PlatformTokenMessage setPlatform(byte platform) {
        this.platform = platform;
        return this;
    }

    public PlatformTokenMessage setToken(String token) {
        this.token = token;
        return this;
    }

    public PlatformTokenMessage setRegion(String region) {
        this.region = region;
        return this;
    }

    public byte getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(platform);
        dest.writeString(token);
        dest.writeString(region);
    }

    public static final Creator<PlatformTokenMessage> CREATOR = new Creator<PlatformTokenMessage>() {
        @Override
        public PlatformTokenMessage createFromParcel(Parcel in) {
            return new PlatformTokenMessage().setPlatform(in.readByte()).setToken(in.readString())
                    .setRegion(in.readString());
        }

        @Override
        public PlatformTokenMessage[] newArray(int size) {
            return new PlatformTokenMessage[size];
        }
    };

    @Override
    public String toString() {
        return "PlatformTokenMessage{platform=" + platform + ", token=" + token + ", region=" + region + "}";
    }
}
