/*
 * Holds captured body text with reason None via fromData, or null text with a given ErrorReason
 * via fromReason; the constructor accepts any pairing.
 */
package com.melvotra.android.network;

public class BodyCapture {
    public final String data;
    public final ErrorReason reason;

    public BodyCapture(String data, ErrorReason reason) {
        this.data = data;
        this.reason = reason;
    }

    public static BodyCapture fromData(String input) {
        return new BodyCapture(input, ErrorReason.None);
    }

    public static BodyCapture fromReason(ErrorReason reason) {
        return new BodyCapture(null, reason);
    }
}
