/*
 * Ties one ACCall to the application. The static call() factory builds and dials an outgoing
 * session, while an incoming one gets its ACCall through setacCall and is then prepared by
 * createIncomingCall. The two inner listeners are handed to ACCall and relay its SIP and media
 * events to the registered listeners, each callback wrapped so a Throwable is logged rather than
 * propagated. Once CONNECTING is reported, a one-second timer counts ticks, sends OPTIONS every
 * 120 ticks and reports changes in inbound connect state. The termination handlers tell listeners
 * the call ended, stop the timer, remove the session from QualenexUA and clear listeners and user
 * data. An optional phone-state listener ends a connecting or connected session when the device
 * goes off-hook.
 */
package com.qualenex.webrtcsdk.session;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.qualenex.webrtcsdk.log.Log;
import com.qualenex.webrtcsdk.sip.listeners.SessionEventListener;
import com.qualenex.webrtcsdk.sip.listeners.SipEventListener;
import com.qualenex.webrtcsdk.useragent.QualenexRTCException;
import com.qualenex.webrtcsdk.useragent.QualenexUA;
import com.qualenex.webrtcsdk.webrtc.listeners.QualenexRTCCallEventListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.SurfaceViewRenderer;

/**
 * Wraps a single ACCall. Call control is forwarded to it, and its SIP and WebRTC events are passed
 * on to every registered QualenexSessionEventListener.
 */
public final class QualenexSessionImpl implements QualenexSession {
    public static final String TAG = "QualenexSessionImpl";
    /**
     * Only stored and returned by setInviteHeaders and getInviteHeaders; no method here passes
     * them to ACCall.
     */
    public Hashtable<String, String> headers;
    public Object userData;
    public ACCall acCall;
    /**
     * Ticks counted by the timer task, one per second. It is never reset, so a timer started again
     * after stopTime keeps counting from the old value and the 120-tick OPTIONS schedule continues
     * from there.
     */
    public int allTime = 0;
    /**
     * A non-null timer means the tick task is running. startTime returns early while it is set,
     * and stopTime cancels it and sets it back to null so a fresh Timer can be created later.
     */
    public Timer timer;
    public TimerTask task;
    /**
     * Registered only by initPhoneStateListener when the SIM is ready, so this can stay null;
     * releasePhoneStateListener checks for that before unregistering.
     */
    public PhoneStateListener phoneStateListener;
    public TelephonyManager telephonyManager;
    /**
     * Points at this object once the constructor finishes; the inner listeners pass it as the
     * session argument of listener callbacks.
     */
    public QualenexSessionImpl instance;
    /**
     * Given to ACCall as its SIP listener by call(), createIncomingCall and
     * refreshSessionEventListener; the termination handlers set it to null.
     */
    public CallSessionEventListener callSessionEventListener;
    public QualenexRTCEventListener webRTCEventListener;
    /**
     * addSessionEventListener keeps entries unique. Each dispatch loop iterates over a copy, so
     * the list can be cleared or changed during a callback without a
     * ConcurrentModificationException.
     */
    public ArrayList<QualenexSessionEventListener> sessionEventListenerList;
    public CallState sessionCallState;
    /**
     * Last inbound connect state sent to listeners by the timer task. It starts null, so the first
     * tick that reads a non-null state reports it, while a state that reads null stays unreported.
     */
    public CallConnectState connectState;
    /**
     * Stays 0 until setSessionID is called; call() does not set it.
     */
    public int sessionID;

    /**
     * Builds both inner listeners before any ACCall exists. They reach the call through the outer
     * acCall field, so acCall must be set before ACCall delivers its first event.
     */
    public QualenexSessionImpl(){
        userData = null;
        instance = null;
        callSessionEventListener = new CallSessionEventListener();
        webRTCEventListener = new QualenexRTCEventListener();
        sessionEventListenerList = new ArrayList();
        instance = this;
    }

    /**
     * Synchronized on the class, so concurrent outgoing call setups run one at a time. The
     * session's listeners go into the ACCall constructor, and setCallObject runs before
     * call.call(), so events fired while dialing already find acCall set; the contact and video
     * flag are applied before dialing too. Any QualenexRTCException thrown while building or
     * dialing reaches the caller and no session is returned. This method neither registers the
     * session with QualenexUA nor sets its session ID.
     */
    public static synchronized QualenexSessionImpl call(RemoteContact contact, boolean hasVideo,
                                                     SipEventListener sipEventListener,
                                                     ConcurrentHashMap<String, String> header) throws QualenexRTCException {
        QualenexSessionImpl session = null;
        session = new QualenexSessionImpl();
        ACCall call = new ACCall(session.callSessionEventListener,
                session.webRTCEventListener, header);
        call.setSipEventListener(sipEventListener);
        session.setCallObject(call);
        call.setRemoteNumber(contact);
        call.setWithVideo(hasVideo);
        call.call();
        return session;
    }

    /**
     * Requires acCall to have been set with setacCall first, otherwise the first dereference
     * throws NullPointerException. The video flag and SIP listener are applied before
     * prepareIncomingCall receives the WebRTC listener.
     */
    public void createIncomingCall(boolean hasVideo) {
        new QualenexSessionImpl();
        this.acCall.setWithVideo(hasVideo);
        this.acCall.setSessionEventListener(this.callSessionEventListener);
        this.acCall.prepareIncomingCall(this.webRTCEventListener);
    }

    private void setCallObject(ACCall newCall) {
        this.acCall = newCall;
    }

    public int duration() {
        return this.acCall.getCallDuration();
    }

    public long getCallStartTime() {
        return this.acCall.getCallStartTime();
    }

    public boolean isOutgoing() {
        return this.acCall.isOutgoing();
    }

    public ACCall getacCall() {
        return this.acCall;
    }

    public RemoteContact getRemoteNumber() {
        return this.acCall.getRemoteNumber();
    }

    public Object getUserData() {
        return this.userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public CallState getCallState() {
        return this.acCall.getCallState();
    }

    public ACCallStatistics getStats() {
        return this.acCall.getStats();
    }

    public void setacCall(ACCall acCall) {
        this.acCall = acCall;
    }

    /**
     * Also called by the timer task on each 120th tick.
     */
    public void setOptions() {
        this.acCall.setOptions();
    }

    /**
     * QualenexUA is told about this session through answeringCall before ACCall answers with the
     * extra headers and video flag.
     */
    public void answer(Hashtable<String, String> extraHeaders, boolean hasVideo) {
        QualenexUA.getInstance().answeringCall(this);
        this.acCall.answer(extraHeaders, hasVideo);
    }

    public void createNewAudioSource() {
        this.acCall.createNewAudioSource();
    }

    /**
     * contains() compares with equals, so adding the same listener twice has no effect and it
     * receives each event once.
     */
    public void addSessionEventListener(QualenexSessionEventListener sessionEventListener) {
        if (!sessionEventListenerList.contains(sessionEventListener)) {
            sessionEventListenerList.add(sessionEventListener);
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeSessionEventListener(QualenexSessionEventListener sessionEventListener) {
        sessionEventListenerList.remove(sessionEventListener);
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public int getSessionID() {
        return this.sessionID;
    }

    public void reject(Hashtable<String, String> headers) {
        Log.d("QualenexUA", "QualenexSessionReject");
        this.acCall.reject(headers);
    }

    /**
     * The reason passed is whatever ACCall holds now, possibly null. The phone-state handler
     * stores TERMINATED_SYSTEM_CALL just before calling this, so that reason is the one used.
     */
    public void terminate() {
        Log.d("QualenexUA", "QualenexSessionTerminate");
        this.acCall.terminateCall(Boolean.valueOf(true), this.getTermination());
    }

    public boolean hold(boolean hold) {
        return this.acCall.hold(hold);
    }

    public boolean isRemoteHold() {
        return this.acCall.isRemoteHold();
    }

    public boolean isLocalHold() {
        return this.acCall.isLocalHold();
    }

    public void redirect(RemoteContact remoteContact, Hashtable<String, String> customHeaders) {
        this.acCall.redirect(remoteContact, customHeaders);
    }

    public RemoteContact getRedirectContact() {
        return this.acCall.getRedirectContact();
    }

    public void singleTransfer(String destination) {
        this.acCall.singleTransfer(destination);
    }

    public void setInviteHeaders(Hashtable<String, String> headers) {
        this.headers = headers;
    }

    public Hashtable<String, String> getInviteHeaders() {
        return this.headers;
    }

    public void sendDTMF(DTMF dtmf) {
        this.acCall.sendDTMF(dtmf);
    }

    /**
     * Ignored on audio-only calls, so ACCall.muteVideo is reached only when hasVideo() is true.
     */
    public void muteVideo(boolean mute) {
        if (!this.hasVideo()) {
            return;
        }
        this.acCall.muteVideo(mute);
    }

    /**
     * Derived by inverting ACCall's video-enabled flag; isAudioMuted uses the same inversion on
     * the audio flag.
     */
    public boolean isVideoMuted() {
        return !this.acCall.isVideoEnabled();
    }

    /**
     * Hands this session's SIP listener to ACCall again; after a termination handler has run, the
     * field it passes is null.
     */
    public void refreshSessionEventListener() {
        this.acCall.refreshEventListenerWithSessionEventListener(this.callSessionEventListener);
    }

    public void muteAudio(boolean mute) {
        this.acCall.muteAudio(mute);
    }

    public boolean isAudioMuted() {
        return !this.acCall.isAudioEnabled();
    }

    public void switchCamera() {
        this.acCall.switchCamera();
    }

    public boolean hasVideo() {
        return this.acCall.hasVideo();
    }

    public void handleNetworkChange() {
        this.acCall.handleNetworkChange();
    }

    public void setLocaLRenderPosition(int position, int time) {
        this.acCall.setLocaLRenderPosition(position, time);
    }

    public void showVideo(Activity activity) throws QualenexRTCException {
        this.acCall.showVideo(activity);
    }

    public void showVideo(SurfaceViewRenderer localSurfaceRenderer, SurfaceViewRenderer remoteSurfaceRenderer) throws QualenexRTCException {
        this.acCall.showVideo(localSurfaceRenderer, remoteSurfaceRenderer);
    }

    public void stopVideo() {
        this.acCall.stopVideo();
    }

    public void reinviteWithVideo() {
        this.acCall.reinviteWithVideo();
    }

    /**
     * Checks the second call first: it must be in HOLD state and held locally, otherwise
     * CONFERENCE_2ND_SESSION_NOT_ON_HOLD is thrown. Only then must this call be CONNECTED, else
     * CONFERENCE_1ST_SESSION_NOT_ACTIVE is thrown. A pair failing both checks therefore gets the
     * second-session code.
     */
    private void addToConference(QualenexSessionImpl newSession) throws QualenexRTCException {
        if (newSession.getCallState() == CallState.HOLD && newSession.isLocalHold()) {
            if (this.getCallState() == CallState.CONNECTED) {
                this.acCall.addToConference(newSession.acCall);
            } else {
                throw new QualenexRTCException(QualenexRTCException.WebRTCExceptionCode.CONFERENCE_1ST_SESSION_NOT_ACTIVE);
            }
        } else {
            throw new QualenexRTCException(QualenexRTCException.WebRTCExceptionCode.CONFERENCE_2ND_SESSION_NOT_ON_HOLD);
        }
    }

    /**
     * Does nothing while a timer exists, so repeated CONNECTING reports start only one. The task
     * runs on the Timer's own background thread, so callChangeConnectState reaches listeners on
     * that thread.
     */
    private void startTime() {
        if (this.timer != null) {
            return;
        }
        this.timer = new Timer();
        this.task = new TimerTask() {
            public void run() {
                try {
                    // Because the task is scheduled with delay 0, the first run happens at once
                    // and makes allTime 1. Tick 120, about 119 s later, sends the first OPTIONS,
                    // followed by ticks 240, 360 and so on.
                    ++allTime;
                    // send OPTIONS every 120 seconds to keep the session alive
                    if (allTime % 120 == 0) {
                        setOptions();
                    }

                    // notify listeners whenever the inbound connect state changes
                    CallConnectState temp = getNowCallStats();
                    // Compared by reference with the last reported state. When they differ, the
                    // new value is stored before listeners are called, so each change is reported
                    // once.
                    if(temp != connectState){
                        connectState = temp;
                        Iterator listenerIterator = new ArrayList<QualenexSessionEventListener>(sessionEventListenerList).iterator();

                        while(listenerIterator.hasNext()) {
                            QualenexSessionEventListener sessionEventListener = (QualenexSessionEventListener)listenerIterator.next();
                            Log.d("QualenexSessionImpl", "scallChangeConnectState; " + acCall.getTermination());

                            try {
                                sessionEventListener.callChangeConnectState(connectState);
                            } catch (Throwable e) {
                                Log.d("QualenexSessionImpl", "Error in callback - callChangeConnectState. This method is called from the SDK thread, please make sure not to run UI operations on this tread");
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catching here keeps an exception from escaping run(); an uncaught exception
                    // would end the Timer's thread and stop all later ticks.
                    e.printStackTrace();
                }

            }
        };
        // Delay 0 ms and period 1000 ms: the first tick runs immediately, then one runs per
        // second.
        this.timer.schedule(this.task, 0L, 1000L);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared to let the next
     * startTime build a new one; with no timer this only assigns null.
     */
    private void stopTime() {
        if (this.timer != null) {
            this.timer.cancel();
        }

        this.timer = null;
    }

    /**
     * Reads a fresh statistics snapshot from ACCall on every tick and takes the inbound RTP
     * connect state from it.
     */
    private CallConnectState getNowCallStats() {
        return this.acCall.getStats().rtpInboundStats.connectState;
    }

    /**
     * Needs a Context that provides the telephony service. Without a ready SIM it returns after
     * storing telephonyManager, leaving phoneStateListener null so releasePhoneStateListener later
     * skips unregistering.
     */
    public void initPhoneStateListener(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a ready SIM, no listener is registered.
        if (this.telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return;
        }
        this.phoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and idle only log.
                switch(state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.d("QualenexSessionImpl", "onCallStateChanged(): 通话结束 ");
                        break;
                    // RINGING falls through into default, which breaks, so OFFHOOK is the only
                    // case that acts; being last, it needs no break.
                    case TelephonyManager.CALL_STATE_RINGING:
                        Log.d("QualenexSessionImpl", "onCallStateChanged(): 正在响铃 ");
                    default:
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.d("QualenexSessionImpl", "onCallStateChanged(): 正在通话 ");
                        // a system call ends the ongoing session
                        if (acCall.getCallState() == CallState.CONNECTED || acCall.getCallState() == CallState.CONNECTING) {
                            // The reason is stored before terminate(), which reads it back through
                            // getTermination and passes it to ACCall. Calls in other states, such
                            // as HOLD, are left running.
                            acCall.setTermination(CallTermination.TERMINATED_SYSTEM_CALL);
                            terminate();
                        }
                }

            }
        };
        // With LISTEN_CALL_STATE, onCallStateChanged receives device call-state changes until
        // releasePhoneStateListener registers LISTEN_NONE.
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Unregisters with LISTEN_NONE and is skipped when initPhoneStateListener never created a
     * listener; the fields keep their values afterwards.
     */
    private void releasePhoneStateListener() {
        if (this.telephonyManager != null && this.phoneStateListener != null) {
            this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Null until a reason has been stored in ACCall. The SIP termination handlers fill it only
     * when it is still null, whereas callFailed overwrites it.
     */
    public CallTermination getTermination() {
        return this.acCall.getTermination();
    }

    /**
     * Its constructor is private, so only the enclosing session creates it; it is given to ACCall
     * as its SessionEventListener for SIP-side call events.
     */
    public class CallSessionEventListener implements SessionEventListener {
        private CallSessionEventListener() {
        }

        /**
         * Each listener gets callProgress with the session. startTime runs inside the loop after a
         * listener returns normally, so on CONNECTING the timer starts only when at least one
         * listener is registered and one callback succeeds; its null check keeps later iterations
         * from starting a second timer.
         */
        public void callProgress(ACCall call, CallState callState) {
            Log.d("QualenexSessionImpl", "callProgress: " + callState);
            Iterator listenerIterator = new ArrayList<QualenexSessionEventListener>(sessionEventListenerList).iterator();

            while(listenerIterator.hasNext()) {
                QualenexSessionEventListener sessionEventListener = (QualenexSessionEventListener)listenerIterator.next();
                Log.d("QualenexSessionImpl", "sessionEventListener session callstate; " + callState);

                try {
                    sessionEventListener.callProgress(instance);
                    if (callState == CallState.CONNECTING) {
                        startTime();
                    }
                } catch (Throwable e) {
                    Log.d("QualenexSessionImpl", "Error in callback - callProgress. This method is called from the SDK thread, please make sure not to run UI operations on this tread");
                    e.printStackTrace();
                }
            }

        }

        /**
         * The call is closed locally with false, where terminate() passes true. Each listener
         * receives callTerminated, and then the session is removed from QualenexUA and its references
         * are cleared. A null call id skips everything except terminateCall.
         */
        public void callTerminated(ACCall call, CallTermination termination) {
            Log.d("QualenexSessionImpl", "callTerminated");
            // The call id comes from the ACCall passed in, not from the acCall field.
            String callID = call.getCallId();
            if (acCall != null){
                acCall.terminateCall(Boolean.valueOf(false), termination);
            }
            Log.d("QualenexSessionImpl", "callTerminated callID = " + callID);
            if (callID != null) {
                // iterate over a copy: the list is cleared inside the loop
                Iterator listenerIterator = new ArrayList<QualenexSessionEventListener>(sessionEventListenerList).iterator();

                while(listenerIterator.hasNext()) {
                    QualenexSessionEventListener sessionEventListener = (QualenexSessionEventListener)listenerIterator.next();
                    Log.d("QualenexSessionImpl", "sessionEventListener session termination; " + acCall.getTermination());
                    // A reason already stored, such as TERMINATED_SYSTEM_CALL from the phone-state
                    // handler, is kept; the termination passed to this handler fills it only when
                    // none exists.
                    if (acCall.getTermination() == null) {
                        acCall.setTermination(termination);
                    }

                    try {
                        sessionEventListener.callTerminated(instance);
                        // Clearing the real list after the first successful callback does not cut
                        // the loop short, because the loop walks a copy. stopTime is reached only
                        // once a listener's callback returns normally.
                        sessionEventListenerList.clear();
                        stopTime();
                    } catch (Throwable e) {
                        Log.d("QualenexSessionImpl", "Error in callback - callTerminated. This method is called from the SDK thread, please make sure not to run UI operations on this tread");
                        e.printStackTrace();
                    }
                }

                Log.d("QualenexSessionImpl", "removing session");
                // After removal, phone-state monitoring is stopped, then the listener list, the
                // SIP listener reference and user data are cleared. Nulling
                // callSessionEventListener drops the outer reference to this very object, which
                // keeps running because it is already executing.
                QualenexUA.getInstance().removeSession(instance);
                releasePhoneStateListener();
                sessionEventListenerList.clear();
                callSessionEventListener = null;
                userData = null;
            }

        }

        /**
         * Forwards ACCall's video re-invite notice to each listener along with the session; unlike
         * the termination handlers, it leaves the list intact.
         */
        public void reinviteWithVideoCallback() {
            Log.d("QualenexSessionImpl", "reinviteWithVideoCallback");
            Iterator listenerIterator = new ArrayList<QualenexSessionEventListener>(sessionEventListenerList).iterator();

            while(listenerIterator.hasNext()) {
                QualenexSessionEventListener sessionEventListener = (QualenexSessionEventListener)listenerIterator.next();
                Log.d("QualenexSessionImpl", "sessionEventListener reinviteWithVideoCallback");

                try {
                    sessionEventListener.reinviteWithVideoCallback(instance);
                } catch (Throwable e) {
                    Log.d("QualenexSessionImpl", "Error in callback - reinviteWithVideoCallback. This method is called from the SDK thread, please make sure not to run UI operations on this tread");
                    e.printStackTrace();
                }
            }

        }

        /**
         * Same teardown as callTerminated in a different order. The call is closed with false
         * before the call id is read, and phone-state monitoring is released before listeners are
         * notified rather than after. A null call id again skips everything after terminateCall.
         */
        public void callErrorCall(ACCall call, CallTermination termination) {
            if (acCall != null){
                acCall.terminateCall(Boolean.valueOf(false), termination);
            }

            Log.d("QualenexSessionImpl", "callErrorCall");
            String callID = call.getCallId();
            Log.d("QualenexSessionImpl", "callErrorCall callID = " + callID);
            if (callID != null) {
                releasePhoneStateListener();
                // iterate over a copy: the list is cleared inside the loop
                Iterator listenerIterator = new ArrayList<QualenexSessionEventListener>(sessionEventListenerList).iterator();

                while(listenerIterator.hasNext()) {
                    QualenexSessionEventListener sessionEventListener = (QualenexSessionEventListener)listenerIterator.next();
                    Log.d("QualenexSessionImpl", "sessionEventListener session termination; " + termination);
                    if (acCall.getTermination() == null) {
                        acCall.setTermination(termination);
                    }

                    try {
                        sessionEventListener.callTerminated(instance);
                        sessionEventListenerList.clear();
                        stopTime();
                    } catch (Throwable e) {
                        Log.d("QualenexSessionImpl", "Error in callback - callTerminated. This method is called from the SDK thread, please make sure not to run UI operations on this tread");
                        e.printStackTrace();
                    }
                }

                Log.d("QualenexSessionImpl", "removing session");
                QualenexUA.getInstance().removeSession(instance);
                sessionEventListenerList.clear();
                callSessionEventListener = null;
                userData = null;
            }

        }
    }

    /**
     * Given to ACCall as its WebRTC event listener; its constructor is private, so only the
     * session creates it.
     */
    public class QualenexRTCEventListener implements QualenexRTCCallEventListener {
        private QualenexRTCEventListener() {
        }

        /**
         * Media failure ends the session with no call-id check and without calling terminateCall
         * on ACCall. Phone-state monitoring is released first; then listeners are notified, and
         * the session is removed from QualenexUA and cleared as on the SIP paths.
         */
        public void callFailed() {
            Log.d("QualenexSessionImpl", "#### ice callTerminated");
            releasePhoneStateListener();
            // iterate over a copy: the list is cleared inside the loop
            Iterator listenerIterator = new ArrayList<QualenexSessionEventListener>(sessionEventListenerList).iterator();

            while(listenerIterator.hasNext()) {
                QualenexSessionEventListener sessionEventListener = (QualenexSessionEventListener)listenerIterator.next();
                Log.d("QualenexSessionImpl", "sessionEventListener session termination; " + acCall.getTermination());

                // Overwrites any earlier reason. Because it sits inside the loop, the stored
                // reason is left unchanged when no listener is registered.
                acCall.setTermination(CallTermination.TERMINATED_MEDIA_FAILED);

                try {
                    sessionEventListener.callTerminated(instance);
                    sessionEventListenerList.clear();
                    stopTime();
                } catch (Throwable e) {
                    Log.d("QualenexSessionImpl", "Error in callback - callTerminated. This method is called from the SDK thread, please make sure not to run UI operations on this tread");
                    e.printStackTrace();
                }
            }

            Log.d("QualenexSessionImpl", "removing session");
            QualenexUA.getInstance().removeSession(instance);
            sessionEventListenerList.clear();
            callSessionEventListener = null;
            userData = null;
        }

        /**
         * Passes the front-camera flag to each listener and leaves the list intact.
         */
        public void cameraSwitched(boolean front) {
            Iterator listenerIterator = new ArrayList<QualenexSessionEventListener>(sessionEventListenerList).iterator();

            while(listenerIterator.hasNext()) {
                QualenexSessionEventListener sessionEventListener = (QualenexSessionEventListener)listenerIterator.next();
                Log.d("QualenexSessionImpl", "WebRTCEventListener frontCamera: " + front);

                try {
                    sessionEventListener.cameraSwitched(front);
                } catch (Throwable e) {
                    Log.d("QualenexSessionImpl", "Error in callback - cameraSwitched. This method is called from the SDK thread, please make sure not to run UI operations on this tread");
                    e.printStackTrace();
                }
            }

        }

        /**
         * Forwarded to ACCall unchanged.
         */
        public void onIceGatheringComlete(Boolean done) {
            acCall.onIceGatheringComplete(done);
        }
    }
}
