/*
 * Checked exception with a code naming the call operation that the state rejected; the message is
 * the code's name, for example VIDEO_NOT_ENABLED.
 */
package com.qualenex.webrtcsdk.useragent;

/**
 * A call operation that the call's state does not allow.
 */
public class QualenexRTCException extends Exception {
    public enum WebRTCExceptionCode {
        VIDEO_NOT_ENABLED,
        CONFERENCE_1ST_SESSION_NOT_ACTIVE,
        CONFERENCE_2ND_SESSION_NOT_ON_HOLD
    }

    private final WebRTCExceptionCode code;

    public QualenexRTCException(WebRTCExceptionCode code) {
        super(code.name());
        this.code = code;
    }

    public WebRTCExceptionCode getCode() {
        return code;
    }
}
