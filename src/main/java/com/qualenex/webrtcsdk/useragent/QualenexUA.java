package com.qualenex.webrtcsdk.useragent;

import android.content.Context;

import com.org.protocol.SipUac;
import com.qualenex.webrtcsdk.audio.QualenexRTCAudioManager;
import com.qualenex.webrtcsdk.session.ACCall;
import com.qualenex.webrtcsdk.session.QualenexSession;
import com.qualenex.webrtcsdk.session.QualenexSessionImpl;
import com.qualenex.webrtcsdk.session.RemoteContact;
import com.qualenex.webrtcsdk.sip.ACSipManager;
import com.qualenex.webrtcsdk.sip.enums.Transport;
import com.qualenex.webrtcsdk.sip.listeners.SipEventListener;
import com.qualenex.webrtcsdk.sip.pjsip.ACJaSipManager;
import com.qualenex.webrtcsdk.webrtc.ACQualenexRTCManager;
import com.qualenex.webrtcsdk.webrtc.SdpUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.PeerConnection;

/**
 * The SIP user agent of the app: server and account settings, registration (login/logout) and the calls. Between
 * calls an idle ACCall listens to the SIP manager, so registration results and incoming INVITEs reach
 * QualenexEventListener; during a call the call's own ACCall listens.
 */
public class QualenexUA {
    public static final String TAG = "QualenexUA";
    private static QualenexUA instance;

    public String host;
    public int port;
    public String domain;
    public Transport transport = Transport.UDP;
    public String keystorePath = "";
    public Context context;

    public String userName;
    public String password;
    /** The third argument of setAccount, kept as given; the SIP side does not read it. */
    public boolean saveAccount;
    /** Expiry of the REGISTER in seconds, as SipUac's default until setRegExpires. */
    public int regExpires = 300;
    public String userAgent = "WebRTC-SDK-Android";
    public String accessToken = "";

    public QualenexEventListener listener;
    public final List<QualenexSession> sessions = new CopyOnWriteArrayList<>();
    public final UASipEventListener sipEventListener = new UASipEventListener();

    public static synchronized QualenexUA getInstance() {
        if (instance == null) {
            instance = new QualenexUA();
        }
        return instance;
    }

    /**
     * host and port are where SIP requests are sent, domain is the SIP domain of the account's URIs. WebRTC (with
     * the ICE servers) and the audio manager are set up here.
     */
    public void setServerConfig(String host, int port, String domain, Transport transport,
                                List<PeerConnection.IceServer> iceServers, String keystorePath, Context context) {
        this.host = host;
        this.port = port;
        this.domain = domain;
        this.transport = transport;
        this.keystorePath = keystorePath;
        this.context = context.getApplicationContext();
        ACQualenexRTCManager.getInstance().setIceServerList(iceServers);
        ACQualenexRTCManager.getInstance().initWebRTC(this.context);
        QualenexRTCAudioManager.getInstance().init(this.context);
    }

    public void setAccount(String userName, String password, boolean saveAccount) {
        this.userName = userName;
        this.password = password;
        this.saveAccount = saveAccount;
    }

    /** Applies to the REGISTERs sent after it. */
    public void setRegExpires(int regExpires) {
        this.regExpires = regExpires;
    }

    public void setListener(QualenexEventListener listener) {
        this.listener = listener;
    }

    /** Starts the SIP stack and sends REGISTER off the calling thread; the result comes to listener.login. */
    public void login(final Context context) {
        listenBetweenCalls();
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SipUac uac = SipUac.getInstance();
                uac.initialize(userName, password, domain, transport, port, host, appContext, userAgent,
                        ACJaSipManager.getInstance(), keystorePath, regExpires, accessToken);
                uac.register();
            }
        }, TAG + "-login").start();
    }

    /** Sends REGISTER with expiry 0; the result comes to listener.logout. */
    public void logout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SipUac.getInstance().unregister();
            }
        }, TAG + "-logout").start();
    }

    /** Starts an outgoing call; the INVITE goes out once the local SDP has its ICE candidates. */
    public QualenexSession call(RemoteContact remoteContact, boolean hasVideo, ConcurrentHashMap<String, String> headers,
                                Context context) throws QualenexRTCException {
        QualenexSessionImpl session = QualenexSessionImpl.call(remoteContact, hasVideo, sipEventListener, headers);
        session.initPhoneStateListener(context);
        sessions.add(session);
        return session;
    }

    /** A session that ended; with no call left the idle listener takes over again. */
    public void removeSession(QualenexSession session) {
        sessions.remove(session);
        if (sessions.isEmpty()) {
            listenBetweenCalls();
        }
    }

    /** The answered call's ACCall takes the SIP manager's events from here on. */
    public void answeringCall(QualenexSession session) {
        session.refreshSessionEventListener();
    }

    public List<QualenexSession> getSessions() {
        return sessions;
    }

    private void listenBetweenCalls() {
        ACCall idle = new ACCall();
        idle.setSipEventListener(sipEventListener);
        ACSipManager.getSipManager().setSipManagerListener(idle.getSipManagerListener());
    }

    /**
     * Receives the account events from whichever ACCall listens. An incoming INVITE turns that ACCall into a new
     * session, whose answer SDP is prepared before the app is told.
     */
    public class UASipEventListener implements SipEventListener {
        @Override
        public void sipLogin(Boolean isSuccess, String statusCode) {
            if (listener != null) {
                listener.login(isSuccess, statusCode);
            }
        }

        @Override
        public void sipLogout(Boolean isSuccess, String statusCode) {
            if (listener != null) {
                listener.logout(isSuccess, statusCode);
            }
        }

        @Override
        public void incomingCall(String sdp, ACCall call) {
            QualenexSessionImpl session = new QualenexSessionImpl();
            session.setacCall(call);
            call.setSipManager(ACSipManager.getSipManager());
            session.createIncomingCall(SdpUtils.sdpHasVideo(sdp));
            session.initPhoneStateListener(context);
            sessions.add(session);
            if (listener != null) {
                listener.incomingCall(session);
            }
        }
    }
}
