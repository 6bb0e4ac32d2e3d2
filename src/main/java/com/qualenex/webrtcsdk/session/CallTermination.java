package com.qualenex.webrtcsdk.session;

/**
 * Reason a call ended. ACCall reports a remote BYE as TERMINATED_REDIRECT and a hang-up as
 * TERMINATED_UNKNOWN. NETWORKCHANGE is reported without ending the media.
 */
public enum CallTermination {
    /**
     * User not found.
     */
    TERMINATED_NOT_FOUND,

    /**
     * Call Declane.
     */
    TERMINATED_DECLINED,

    /**
     * Unknown.
     */
    TERMINATED_UNKNOWN,

    /**
     * NetWork Changed.
     */
    TERMINATED_NETWORKCHANGE,

    /**
     * Local WebRTC error.
     */
    TERMINATED_LOCAL,

    /**
     * Remote WebRTC error.
     */
    TERMINATED_REMOTE,

    /**
     * Media Failed.
     */
    TERMINATED_MEDIA_FAILED,

    /**
     * Web Server Failed.
     */
    TERMINATED_SERVER_FAILED,

    /**
     * System Phone Call Connected.
     */
    TERMINATED_SYSTEM_CALL,

    /**
     * Redirect call is connecting.
     */
    TERMINATED_REDIRECT,

    /**
     * Cancel phone Call.
     */
    TERMINATED_CANCEL,

    /**
     * Redirect call is stop.
     */
    TERMINATED_REDIRECT_STOP,
}
