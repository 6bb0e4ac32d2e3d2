/*
 * Lists why a body could not be captured, each with the text stored as a payload's no-body reason;
 * three constants share one text and None carries null.
 */
package com.melvotra.android.network;

public enum ErrorReason {
    SizeTooLarge("size_too_large"),
    UnsupportedContentType("unsupported_content_type"),
    NoContentType("no_content_type"),
    CantReadData("cant_read_data"),
    None(null),

    UnsupportedCharset("cant_read_data"),

    EncodedContent("cant_read_data");

    public String reason;
    ErrorReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
