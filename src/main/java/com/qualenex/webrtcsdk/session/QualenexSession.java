/*
 * Defines what application code can do with one call. It can read the call's details: duration,
 * start time, direction, remote contact, state, statistics and termination reason. It can control
 * the call (answer, reject, terminate, hold, redirect, transfer, DTMF, video re-invite) and its
 * media (audio and video mute, camera switch, rendering into an Activity or two
 * SurfaceViewRenderers). It can also register event listeners and attach an arbitrary user-data
 * object to carry application state with the session.
 */
package com.qualenex.webrtcsdk.session;

import android.app.Activity;

import com.qualenex.webrtcsdk.useragent.QualenexRTCException;

import java.util.Hashtable;

import org.webrtc.SurfaceViewRenderer;

public interface QualenexSession {

    int duration();

    long getCallStartTime();

    boolean isOutgoing();

    ACCall getacCall();

    RemoteContact getRemoteNumber();

    Object getUserData();

    void setUserData(Object userData);

    CallState getCallState();

    ACCallStatistics getStats();

    void setacCall(ACCall acCall);

    void answer(Hashtable<String, String> headers, boolean hasVideo);

    void reject(Hashtable<String, String> headers);

    void createNewAudioSource();

    void terminate();

    boolean hold(boolean hold);

    boolean isRemoteHold();

    boolean isLocalHold();

    void redirect(RemoteContact remoteContact, Hashtable<String, String> customHeaders);

    RemoteContact getRedirectContact();

    void singleTransfer(String destination);

    void setInviteHeaders(Hashtable<String, String> headers);

    Hashtable<String, String> getInviteHeaders();

    void sendDTMF(DTMF dtmf);

    void addSessionEventListener(QualenexSessionEventListener eventListener);

    void removeSessionEventListener(QualenexSessionEventListener eventListener);

    int getSessionID();

    void muteVideo(boolean mute);

    boolean isVideoMuted();

    void refreshSessionEventListener();

    void muteAudio(boolean mute);

    boolean isAudioMuted();

    void switchCamera();

    boolean hasVideo();

    void setLocaLRenderPosition(int x, int y);

    void showVideo(Activity activity) throws QualenexRTCException;

    void showVideo(SurfaceViewRenderer localSurfaceRenderer, SurfaceViewRenderer remoteSurfaceRenderer) throws QualenexRTCException;

    void stopVideo();

    void reinviteWithVideo();

    /**
     * In QualenexSessionImpl this is read from ACCall and can be null until a reason has been
     * stored; terminate() passes it along as the reason.
     */
    CallTermination getTermination();
}
