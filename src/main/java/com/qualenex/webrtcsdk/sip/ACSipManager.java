package com.qualenex.webrtcsdk.sip;

import com.qualenex.webrtcsdk.session.RemoteContact;
import com.qualenex.webrtcsdk.sip.pjsip.ACJaSipManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SIP side of a call, as ACCall drives it. One manager serves the account (getSipManager); its single listener
 * receives the SIP events of the call that set it last.
 */
public abstract class ACSipManager {

    /**
     * SIP events, with the status names ACCall.SipMessageResponse matches: Ringing, content, cancel, bye, hangUp,
     * DECLINED, callFail, networkChange, errorCall.
     */
    public interface ACSipManagerListener {
        void changeCallStateWithStatus(String status, String sdp);

        void outCallGetCallId(String callID);

        void incomingCallWithContont(String sdp, String callId, RemoteContact remoteContact);

        void login(Boolean isSuccess, String statusCode);

        void logout(Boolean isSuccess, String statusCode);
    }

    public ACSipManagerListener sipManagerListener;

    public static ACSipManager getSipManager() {
        return ACJaSipManager.getInstance();
    }

    public void setSipManagerListener(ACSipManagerListener listener) {
        this.sipManagerListener = listener;
    }

    public ACSipManagerListener getSipManagerListener() {
        return sipManagerListener;
    }

    /** Keeps the callee and headers; the INVITE goes out once the local SDP is complete (inviteWithSDP). */
    public abstract void call(RemoteContact remoteContact, boolean hasVideo, ConcurrentHashMap<String, String> headers);

    public abstract void sendReinviteWithSDP(String sdp);

    public abstract void answerWithSDP(String sdp);

    public abstract void cancel();

    public abstract void reject();

    public abstract void sendDTMF(String dtmf);
}
