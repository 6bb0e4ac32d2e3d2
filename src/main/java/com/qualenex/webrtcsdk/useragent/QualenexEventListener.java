package com.qualenex.webrtcsdk.useragent;

import com.qualenex.webrtcsdk.session.QualenexSession;

/**
 * Events of the user agent: the result of login (REGISTER) and logout (REGISTER with expiry 0), and incoming calls.
 * login and logout arrive on the SIP stack's thread, incomingCall on the main thread.
 */
public interface QualenexEventListener {
    void login(boolean success, String resp);

    void logout(boolean success, String resp);

    void incomingCall(QualenexSession session);
}
