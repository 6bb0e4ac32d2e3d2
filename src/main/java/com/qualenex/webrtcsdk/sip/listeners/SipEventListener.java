package com.qualenex.webrtcsdk.sip.listeners;

import com.qualenex.webrtcsdk.session.ACCall;

/**
 * Account-level SIP events (registration, unregistration, incoming INVITE) that an ACCall passes to the user agent.
 */
public interface SipEventListener {
    void sipLogin(Boolean isSuccess, String statusCode);

    void sipLogout(Boolean isSuccess, String statusCode);

    void incomingCall(String sdp, ACCall call);
}
