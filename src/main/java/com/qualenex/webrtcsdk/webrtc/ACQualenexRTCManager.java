/*
 * Keeps one shared WebRTC peer connection factory and the connection configuration that calls are
 * built from. Setup, teardown, call setup and log-level changes all run on one single-thread
 * executor, so they never overlap. initWebRTC queues its setup and returns without waiting, while
 * deinitWebRTC, initCall and setLogLevel each queue a task and block until it ends. Because the
 * executor runs tasks in the order they were submitted, a call queued after initWebRTC sees the
 * factory and configuration that setup built. The ICE server list and log level should be set
 * before initWebRTC so that setup reads them.
 */
package com.qualenex.webrtcsdk.webrtc;

import android.content.Context;

import com.qualenex.webrtcsdk.log.Log;
import com.qualenex.webrtcsdk.log.LogLevel;
import com.qualenex.webrtcsdk.webrtc.listeners.QualenexRTCCallEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import org.webrtc.Logging;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

public class ACQualenexRTCManager {
    public static final String TAG = "ACWebRTCManager";
    /**
     * Null until the initWebRTC task has run, and null again after deinitWebRTC; setLogLevel
     * checks this to decide whether WebRTC logging can be changed yet.
     */
    public PeerConnectionFactory factory;
    public LogLevel logLevel = LogLevel.DEBUG;
    public List<PeerConnection.IceServer> iceServerList;
    /**
     * Runs every factory task one after another on a single thread; initCall also hands it to the
     * call.
     */
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Replaced on every initCall, so it only refers to the most recently created call.
     */
    public ACQualenexRTCCall webRTCCall;
    public PeerConnection.RTCConfiguration rtcConfiguration;
    public static ACQualenexRTCManager instance;

    // deinitWebRTC ---------------------------------------------------------------------
    private void deinitWebRTCInternal() {
        Log.d(TAG, "deinitWebRTCInternal");

        Log.d(TAG, "Closing peer connection factory.");
        // Clearing the field after dispose lets a later setLogLevel see that there is no factory
        // and return early.
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
    }

    // singleton
    public static synchronized ACQualenexRTCManager getInstance() {
        if (instance == null) {
            instance = new ACQualenexRTCManager();
        }
        return instance;
    }

    // initWebRTC -----------------------------------------------------------------------
    private void initWebRTCInternal(Context context) {
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // Global initialization must run before the factory builder is used on the next lines.
        PeerConnectionFactory.InitializationOptions.Builder builder = PeerConnectionFactory.InitializationOptions.builder(context);
        builder.setEnableVideoHwAcceleration(true);
        PeerConnectionFactory.initialize(builder.createInitializationOptions());

        factory = PeerConnectionFactory.builder().setOptions(options).createPeerConnectionFactory();
        // Applies whatever level was stored before setup, which is DEBUG unless setLogLevel was
        // called earlier.
        setLogLevelInternal(logLevel);

        // init webrtc rtcConfiguration
        rtcConfiguration = new PeerConnection.RTCConfiguration(iceServerList);
        rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE;
        rtcConfiguration.disableIpv6 = true;
        rtcConfiguration.iceTransportsType = PeerConnection.IceTransportsType.ALL;
        rtcConfiguration.candidateNetworkPolicy = PeerConnection.CandidateNetworkPolicy.ALL;
        rtcConfiguration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        // Asks WebRTC to gather five candidates ahead of time so new connections can start faster.
        rtcConfiguration.iceCandidatePoolSize = 5;
    }

    // setLogLevelInternal -----------------------------------------------------------------------
    private void setLogLevelInternal(LogLevel logLevel) {
        // webrtc log: VERBOSE and DEBUG enable full debug output, other levels limit it to their severity
        Logging.Severity webrtcLogLevel = Logging.Severity.LS_INFO;
        switch (logLevel) {
            case VERBOSE:
                Logging.enableLogToDebugOutput(Logging.Severity.LS_SENSITIVE);
                break;
            case DEBUG:
                Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
                break;
            case INFO:
                webrtcLogLevel = Logging.Severity.LS_INFO;
                break;
            case WARN:
                webrtcLogLevel = Logging.Severity.LS_WARNING;
                break;
            case ERROR:
                webrtcLogLevel = Logging.Severity.LS_ERROR;
                break;
            case ASSERT:
                webrtcLogLevel = Logging.Severity.LS_ERROR;
                break;
            case NONE:
                webrtcLogLevel = Logging.Severity.LS_NONE;
                break;

        }
        // Skips VERBOSE and DEBUG, which already enabled output in the switch, so the default
        // LS_INFO does not replace their setting.
        if (logLevel != LogLevel.VERBOSE && logLevel != LogLevel.DEBUG) {
            Logging.enableLogToDebugOutput(webrtcLogLevel);
        }
    }

    // ------------------------------------------------------
    // Public API
    // ------------------------------------------------------

    // deinitWebRTC ---------------------------------------------------------------------

    public void deinitWebRTC() {
        Log.d(TAG, "begin of deinitWebRTC");
        Future<Void> future = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                deinitWebRTCInternal();
                Log.d(TAG, "end of deinitWebRTC internal");
                return null;
            }
        });
        try {
            // Blocks the caller until the task has run; an exception from the task or an interrupt
            // is only logged, and the method still returns normally.
            future.get();
        } catch (Exception e) {
            Log.d(TAG, "Oops: " + e.getMessage());
        }
        Log.d(TAG, "end of deinitWebRTC");
    }

    // initCall ----------------------------------------------------------------------------

    // init audio/video call, and call parameters
    public ACQualenexRTCCall initCall(final boolean video, QualenexRTCCallEventListener listener) {
        // The call object is created on the calling thread, but its initialization with the
        // factory runs on the executor after any setup queued earlier.
        webRTCCall = new ACQualenexRTCCall(listener);
        Log.d(TAG, "Init webrtc call: " + video);
        Future<Void> future = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                webRTCCall.initCall(factory, executor, rtcConfiguration, video);
                Log.d(TAG, "end of init call internal");
                return null;
            }
        });
        try {
            future.get();
        } catch (Exception e) {
            Log.d(TAG, "Oops: " + e.getMessage());
        }
        Log.d(TAG, "end of init call");

        // Returned even if initialization threw, because the failure is only logged.
        return webRTCCall;
    }

    // initWebRTC -------------------------------------------------------------------------

    public void initWebRTC(final Context context) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                initWebRTCInternal(context);
            }
        });
    }

    // setIceServerList  ------------------------------------------------------------
    public void setIceServerList(List<PeerConnection.IceServer> list) {
        if (list == null) {
            // A null argument becomes an empty list, so the configuration never gets a null server
            // list.
            iceServerList = new ArrayList<>();
        } else {
            iceServerList = list;
        }
    }

    // setLogLevel -----------------------------------------------------------------------
    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        Log.d(TAG, "setLogLevel: " + this.logLevel);
        // Returns early before WebRTC is initialized; the stored level is applied later by
        // initWebRTCInternal.
        if (factory == null) {
            Log.d(TAG, "Log level for WebRTC can only be set after initializing WebRTC");
            return;
        }
        Future<Void> future = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                setLogLevelInternal(ACQualenexRTCManager.this.logLevel);
                Log.d(TAG, "end of setLogLevel internal");
                return null;
            }
        });
        try {
            future.get();
        } catch (Exception e) {
            Log.d(TAG, "Oops: " + e.getMessage());
        }
        Log.d(TAG, "end of setLogLevel");
    }
}
