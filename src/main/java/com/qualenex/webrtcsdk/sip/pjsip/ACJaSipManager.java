package com.qualenex.webrtcsdk.sip.pjsip;

import com.org.protocol.SipUac;
import com.qualenex.webrtcsdk.session.RemoteContact;
import com.qualenex.webrtcsdk.sip.ACSipManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ACSipManager over JAIN-SIP (SipUac). As SipUac's listener it hands SIP events on to the current
 * ACSipManagerListener.
 */
public class ACJaSipManager extends ACSipManager implements SipUac.SipUacListener {
    private static ACJaSipManager instance;

    public RemoteContact remoteContact;
    public boolean hasVideo;
    public ConcurrentHashMap<String, String> headers;

    public static synchronized ACJaSipManager getInstance() {
        if (instance == null) {
            instance = new ACJaSipManager();
        }
        return instance;
    }

    // ACSipManager --------------------------------------------------------------------------

    @Override
    public void call(RemoteContact remoteContact, boolean hasVideo, ConcurrentHashMap<String, String> headers) {
        this.remoteContact = remoteContact;
        this.hasVideo = hasVideo;
        this.headers = headers;
    }

    @Override
    public void sendReinviteWithSDP(String sdp) {
        SipUac.getInstance().reInvite(sdp);
    }

    @Override
    public void answerWithSDP(String sdp) {
        SipUac.getInstance().answerCall(sdp);
    }

    @Override
    public void cancel() {
        SipUac.getInstance().cancelCall();
    }

    /** Ends an established call with BYE. */
    @Override
    public void reject() {
        SipUac.getInstance().hangUp();
    }

    @Override
    public void sendDTMF(String dtmf) {
        SipUac.getInstance().sendDtmf(dtmf);
    }

    /** Turns down a ringing incoming call with 487. */
    public void send487Response() {
        SipUac.getInstance().sendBusyHere();
    }

    /** Sends the INVITE of the call set up by call(), with the gathered local SDP. */
    public void inviteWithSDP(String sdp) {
        SipUac.getInstance().invite(remoteContact.getUserName(), sdp, headers);
    }

    /** After a network change the call goes on with a re-INVITE carrying the new SDP. */
    public void netWorkChangeWithSDP(String sdp) {
        SipUac.getInstance().reInvite(sdp);
    }

    public void sendOptions() {
        SipUac.getInstance().sendOptions();
    }

    // SipUac.SipUacListener -----------------------------------------------------------------

    /**
     * SipUac reports both REGISTER results here; an unregistration is in progress when registering is false, and it
     * succeeded when no error text comes with it.
     */
    @Override
    public void onSipUacLoginStatusChange(Boolean status, String message) {
        if (sipManagerListener == null) {
            return;
        }
        if (!status && Boolean.FALSE.equals(SipUac.getInstance().registering)) {
            sipManagerListener.logout(message == null || message.isEmpty(), message);
        } else {
            sipManagerListener.login(status, message);
        }
    }

    @Override
    public void onSipUacIncomingCall(String callNumber, String callId, RemoteContact remoteContact) {
        if (sipManagerListener != null) {
            sipManagerListener.incomingCallWithContont(callNumber, callId, remoteContact);
        }
    }

    @Override
    public void outCallGetCallId(String callid) {
        if (sipManagerListener != null) {
            sipManagerListener.outCallGetCallId(callid);
        }
    }

    @Override
    public void onSipUacChangeCallState(String loginState, String message) {
        if (sipManagerListener != null) {
            sipManagerListener.changeCallStateWithStatus(loginState, message);
        }
    }
}
