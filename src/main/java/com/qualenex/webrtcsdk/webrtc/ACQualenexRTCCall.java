/*
 * Wraps one WebRTC peer connection for an audio call with optional camera video: it builds the
 * local audio and camera tracks, creates offers and answers, applies remote answers, polls receive
 * statistics, and draws local and remote video into SurfaceViewRenderer views. Most public
 * operations submit their work to the shared executor and block on the Future, so peer-connection
 * changes run one at a time on that executor, while view changes are posted to uiHandler. initCall
 * must run first: it stores the factory, executor and RTC configuration, creates the peer
 * connection, and starts a statistics poll that lasts until terminateCallInternal clears
 * peerConnection. Events leave through QualenexRTCCallEventListener (ICE gathering done, ICE
 * failure, camera switched) and ACWebRTCCallListenr (local description created), with isGo and
 * isNetWorkChange deciding when gathering completion is reported.
 */
package com.qualenex.webrtcsdk.webrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.qualenex.webrtcsdk.R;
import com.qualenex.webrtcsdk.log.Log;
import com.qualenex.webrtcsdk.session.ACCallStatistics;
import com.qualenex.webrtcsdk.session.CallConnectState;
import com.qualenex.webrtcsdk.session.CallTermination;
import com.qualenex.webrtcsdk.session.DTMF;
import com.qualenex.webrtcsdk.session.ui.PercentFrameLayout;
import com.qualenex.webrtcsdk.useragent.ACConfiguration;
import com.qualenex.webrtcsdk.useragent.QualenexRTCException;
import com.qualenex.webrtcsdk.useragent.VideoConfiguration;
import com.qualenex.webrtcsdk.webrtc.listeners.QualenexRTCCallEventListener;

import support.egl.EglBaseFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DtmfSender;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Several fields are static (executor, factory, videoCapturer, numberOfCameras, localRender,
 * rtcConfiguration, uiHandler), so every instance shares them and the latest initCall,
 * createCapturer or showVideo overwrites them for all calls.
 */
public class ACQualenexRTCCall{


    /**
     * Audio track id used by createNewAudioSource; the private initCall passes its own literal id
     * instead.
     */
    public static final String AUDIO_TRACK_ID = "2";


    /**
     * Id given to the camera track built by createLocalVideoTrack.
     */
    public static final String VIDEO_TRACK_ID = "1";
    public static final String TAG = "ACWebRTCCall";
    public static final String RTP_INBOUND_STATS = "RTCInboundRTPAudioStream";
    public static final String RTP_OUTBOUND_STATS = "RTCOutboundRTPAudioStream";
    /**
     * Assigned in initCall and used without a null check by every blocking public method, the
     * statistics poll and addRemoteVideoTrack, so initCall has to come before any of them.
     */
    public static ScheduledExecutorService executor;

    public VideoConfiguration config = null;

    /**
     * Set by terminateCall before its teardown is queued, so ICE callbacks that arrive while
     * teardown waits stop reporting to the listener.
     */
    public boolean terminated = false;

    public static PeerConnectionFactory factory;

    public static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    public static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    public static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    public static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";


    public PeerConnection peerConnection;


    //audioSource 一个音频设备
    public AudioSource audioSource;
    //videoCapturer 视频信号采集器
    public static CameraVideoCapturer videoCapturer;
    //videoSource 一个视频设备
    public VideoSource videoSource;

    /**
     * Counts every device the enumerator lists, including ones that failed to open;
     * switchCameraInternal needs at least two.
     */
    public static int numberOfCameras;
    /**
     * Created in each initCall; its context feeds the factory's hardware video codecs and is
     * passed to both renderers' init in startCapture.
     */
    public EglBase rootEglBase;
    public static SurfaceViewRenderer localRender;
    public SurfaceViewRenderer remoteRender;
    public PercentFrameLayout localRenderLayout;

    public PercentFrameLayout remoteRenderLayout;
    //localVideoRenderer 本地的视频的渲染器
    public VideoRenderer localVideoRenderer;
    //remoteVideoRenderer 远端的视频的渲染器
    public VideoRenderer remoteVideoRenderer;


    public MediaStream mediaStream;


    public QualenexRTCCallEventListener webRTCCallEventListener;

    /**
     * Leaves config and the listener null, so updateVideoView and startCapture, which read config,
     * only work after the other constructor.
     */
    public ACQualenexRTCCall() {
    }

    /**
     * Copies the video layout and capture settings reference from the global configuration;
     * setLocaLRenderPosition later writes into this object.
     */
    public ACQualenexRTCCall(QualenexRTCCallEventListener webRTCCallEventListener) {
        config = ACConfiguration.getConfiguration().getVideoConfiguration();
        this.webRTCCallEventListener = webRTCCallEventListener;

    }

    /**
     * Together with videoMuted this decides whether the local video track sends: it is enabled
     * only when videoEnabled && !videoMuted (see addRemoteVideoTrack and startCapture).
     */
    public boolean videoEnabled;
    public boolean videoMuted;
    public static PeerConnection.RTCConfiguration rtcConfiguration;

    /**
     * Stores the shared factory, executor and RTC configuration, then builds the media. A null
     * factory is only logged; the factory calls that follow would then throw NullPointerException.
     */
    public void initCall(PeerConnectionFactory peerConnectionFactory, ScheduledExecutorService scheduledExecutorService, PeerConnection.RTCConfiguration configuration, boolean videoCall) {

        Log.d(TAG, "initCall");
        executor = scheduledExecutorService;
        rtcConfiguration = configuration;
        factory = peerConnectionFactory;
        if(factory == null){
            Log.d("QualenexUA", "initCallWithFactoryHasNULL");
        }
        videoEnabled = videoCall;
        rootEglBase = EglBaseFactory.create();
        if (videoCall) {
            // The same EGL context serves both the encoder and the decoder, and only video calls
            // set it.
            factory.setVideoHwAccelerationOptions(rootEglBase.getEglBaseContext(), rootEglBase.getEglBaseContext());
        }

        initCall();
    }

    /**
     * Order matters: the peer connection must exist before retrieveStats, whose poll loop runs
     * only while peerConnection is non-null, and the stream gets its tracks before it is added to
     * the connection.
     */
    private void initCall() {
        MediaConstraints audioConstraints = new MediaConstraints();

        audioSource = factory.createAudioSource(audioConstraints);
        localAudioTrack = factory.createAudioTrack("1", audioSource);
        Log.d(TAG, "Audio track created");
        // Audio starts disabled; addRemoteVideoTrack enables it once remote media arrives, or
        // muteAudio(false) can enable it earlier.
        localAudioTrack.setEnabled(false);

        peerConnection = factory.createPeerConnection(rtcConfiguration, new ACQualenexRTCCall.PCObserver());
        //获取数据流媒体录制时音频率的包的数据
        Log.d(TAG, "Peer connection created");
        retrieveStats();
        mediaStream = factory.createLocalMediaStream("ACStream");
        mediaStream.addTrack(localAudioTrack);
        // Audio-only calls get no camera track here; setVideoEnabled or createAnswer can add one
        // later through addVideoTrack.
        if (videoEnabled) {
            this.createLocalVideoTrack();
            mediaStream.addTrack(localVideoTrack);
        }


        peerConnection.addStream(mediaStream);
        Log.d(TAG, "Peer stream created");

    }

    /**
     * 添加音频
     */
    public void createNewAudioSource() {
        MediaConstraints audioConstraints = new MediaConstraints();

        audioSource = factory.createAudioSource(audioConstraints);
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        Log.d(TAG, "Audio track created");
        localAudioTrack.setEnabled(true);

        mediaStream = factory.createLocalMediaStream("ACStream");
        mediaStream.addTrack(localAudioTrack);
        peerConnection.addStream(mediaStream);


    }

    /**
     * Opens a camera through the Camera1 API, wraps it in a video source and track, and leaves the
     * track disabled until startCapture enables it according to videoEnabled and videoMuted.
     */
    private void createLocalVideoTrack() {

        createCapturer(new Camera1Enumerator());

        Log.d(TAG, "Capturer created.");
        videoSource = factory.createVideoSource(this.videoCapturer);
        localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        Log.d(TAG, "Video track created");
        localVideoTrack.setEnabled(false);
    }

    /**
     * Forwards a finished camera switch to the listener with the facing flag; switch errors are
     * only logged.
     */
    public CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
        @Override
        public void onCameraSwitchDone(boolean frontCamera) {
            Log.d(TAG, "onCameraSwitchDone, frontCamera: " + frontCamera);

            if (webRTCCallEventListener != null) {
                webRTCCallEventListener.cameraSwitched(frontCamera);
            }
        }

        @Override
        public void onCameraSwitchError(String error) {
            Log.d(TAG, "onCameraSwitchError: " + error);
        }
    };
    //创建摄像头视频捕获器(CameraVideoCapturer)
    public static void createCapturer(CameraEnumerator enumerator) {

        // Prefers the first front-facing camera that opens, otherwise the first other camera, and
        // leaves the result in static videoCapturer. A device whose createCapturer returns null is
        // skipped; if every attempt fails videoCapturer ends null, and with no devices it keeps
        // its earlier value.
        String[] deviceNames;
        numberOfCameras = enumerator.getDeviceNames().length;

        deviceNames = enumerator.getDeviceNames();
        Log.d(TAG, "Looking for front facing cameras.");
        CameraVideoCapturer frontFacing = null;
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Log.d(TAG, "Creating front facing camera capturer.");
                // A null events handler means capturer state changes are not observed.
                frontFacing = enumerator.createCapturer(deviceName, null);
                videoCapturer = frontFacing;

                if (videoCapturer != null) {
                    return;
                }
            }
        }

        Log.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer backfacing;
                Log.d(TAG, "Creating other camera capturer.");
                backfacing = enumerator.createCapturer(deviceName, null);
                videoCapturer = backfacing;

                if (videoCapturer != null) {
                    return ;
                }
            }
        }
        return ;
    }

    public VideoTrack localVideoTrack = null;

    public VideoTrack remoteVideoTrack = null;
    public AudioTrack localAudioTrack = null;

    /**
     * Latest local description text. Each offer or answer clears it first; ACSDPObserver sets it
     * when a description is created and onIceCandidate refreshes it as candidates are gathered.
     */
    public String localSDP = null;

    /**
     * Description exactly as created, before onIceCandidate refreshes localSDP with gathered
     * candidates.
     */
    public String createdLocalSDP = null;

    public String getLocalSDP() {
        return localSDP;
    }

    public int seconde = 0;

    public int sendSeconde = 0;
    public int recevieSeconde = 0;
    public long beforeSendBytes = 0;
    public long beforeReceivevBytes = 0;
    public long afterSendBytes = 0;
    public long beforeTimeCode = 0;
    public long afterTimeCode = 0;
    public long afterReceiveBytes = 0;
    public long beforeRecevieRate = 0;
    public long afterRecevieRate = 0;
    public long beforeSendRate = 0;
    public long afterSendRate = 0;
    public long beforeSendRateTime = 0;
    public long afterSendRateTime = 0;
    public long beforeRecevieRateTime = 0;
    public long afterRecevieRateTime = 0;

    /**
     * Starts a plain thread that, about once a second, queues a getStats request on the executor;
     * the callback updates stats.rtpInboundStats in place. The counters are kept as strings and
     * read with Integer.valueOf, which throws NumberFormatException on any non-numeric value.
     */
    private void retrieveStats(){
        // Replaces the object made at field initialisation, so getStats returns the one this poll
        // updates.
        stats = new ACCallStatistics();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The loop ends only when peerConnection becomes null; an interrupt during the
                // sleep is printed and the loop goes on.
                while (peerConnection != null) {

                    executor.execute(new Runnable() {

                        @Override
                        public void run(){

                            // Checked again because the call may have been terminated between
                            // queueing and running.
                            if (peerConnection == null) {
                                return;
                            }
                            peerConnection.getStats(new StatsObserver() {
                                @Override
                                public void onComplete(final StatsReport[] statsReports) {
                                    for (StatsReport report : statsReports) {
                                        // Picks receive-side SSRC reports (id containing "ssrc"
                                        // and "recv", type containing "ssrc"). Value names match
                                        // by substring, and when several receive reports exist the
                                        // last one in the array wins.
                                        if (report.id.indexOf("ssrc") != -1 && report.id.indexOf("recv") != -1 && report.type.indexOf("ssrc") != -1) {
                                            for (StatsReport.Value value : report.values) {
                                                if (value.name.indexOf("packetsLost") != -1)
                                                    stats.rtpInboundStats.lostPackets = value.value;
                                                else if (value.name.indexOf("packetsReceived") != -1)
                                                    stats.rtpInboundStats.allPackets = value.value;
                                                else if (value.name.indexOf("googCurrentDelayMs") != -1)
                                                    stats.rtpInboundStats.delayedStr = value.value;
                                            }
                                        }
                                    }

                                    // Traced: with beforPackets 100 and packetsReceived 150,
                                    // allPackets becomes 150 - 100 + 100 = 150, the cumulative
                                    // count; the value read from nowPackets is overwritten.
                                    // lostPackets is derived the same way.
                                    Integer allPackets = Integer.valueOf(stats.rtpInboundStats.nowPackets);
                                    Integer allPackets1 = Integer.valueOf(stats.rtpInboundStats.allPackets);
                                    Integer beforPackets = Integer.valueOf(stats.rtpInboundStats.beforPackets);
                                    allPackets = allPackets1 - beforPackets + beforPackets;
                                    Integer lostPackets = Integer.valueOf(stats.rtpInboundStats.nowLostPackets);
                                    Integer lostPackets1 = Integer.valueOf(stats.rtpInboundStats.lostPackets);
                                    Integer beforLostPackets = Integer.valueOf(stats.rtpInboundStats.beforLostPackets);
                                    lostPackets = lostPackets1 - beforLostPackets + beforLostPackets;
                                    // New packets since the previous poll: 150 - 100 = 50.
                                    stats.rtpInboundStats.nowPackets = String.valueOf(allPackets - beforPackets);
                                    stats.rtpInboundStats.nowLostPackets = String.valueOf(lostPackets);

                                    // Adds this poll's new packets to the running total kept since
                                    // the last loss was seen.
                                    stats.rtpInboundStats.secondePackets = String.valueOf(allPackets - beforPackets + Integer.valueOf(stats.rtpInboundStats.secondePackets));

                                    double lossRate = 0.0;
                                    // With lost going from 3 to 5 and secondePackets at 50 (this
                                    // poll included), lossRate = 2 / (2 + 50) ≈ 0.038, and the
                                    // running total restarts at 0. Without new losses the rate
                                    // stays 0.
                                    if (!(lostPackets - beforLostPackets == 0)) {
                                        lossRate = (double) (lostPackets - beforLostPackets) / (double) (lostPackets - beforLostPackets + Integer.valueOf(stats.rtpInboundStats.secondePackets));
                                        stats.rtpInboundStats.secondePackets = "0";
                                    }

                                    stats.rtpInboundStats.nowPackets = String.valueOf(allPackets - beforPackets);
                                    stats.rtpInboundStats.nowLostPackets = String.valueOf(lostPackets);
                                    stats.rtpInboundStats.lossRate = String.valueOf(lossRate);
                                    // This poll's counters are the next poll's baseline.
                                    stats.rtpInboundStats.beforPackets = String.valueOf(allPackets);
                                    stats.rtpInboundStats.beforLostPackets = String.valueOf(lostPackets);


                                    // No new packets after some were received marks the link Poor.
                                    // With both loss and new packets: loss 0.038 and delay 120 ms
                                    // gives Good, loss 0.15 and delay 700 ms gives Bad, and loss
                                    // 0.15 at 300 ms or exactly 0.1 or 500 ms falls to Poor.
                                    if (lossRate == 0 && (allPackets - beforPackets) == 0 && allPackets != 0) {
                                        stats.rtpInboundStats.connectState = CallConnectState.CallConnectStatePoor;
                                        _statisticsSeconde = 0;
                                    } else if (lossRate != 0 && (allPackets - beforPackets) != 0) {//即丢包有延迟 也有延迟

                                        // delayedStr must hold a number here, or Integer.valueOf
                                        // throws inside the stats callback.
                                        if (lossRate < 0.1 && Integer.valueOf(stats.rtpInboundStats.delayedStr) < 500) {
                                            stats.rtpInboundStats.connectState = CallConnectState.CallConnectStateGood;
                                        } else if (lossRate > 0.1 && lossRate < 0.2 && Integer.valueOf(stats.rtpInboundStats.delayedStr) > 500 && Integer.valueOf(stats.rtpInboundStats.delayedStr) < 1000) {
                                            stats.rtpInboundStats.connectState = CallConnectState.CallConnectStateBad;
                                        } else {
                                            stats.rtpInboundStats.connectState = CallConnectState.CallConnectStatePoor;
                                        }
                                        _statisticsSeconde = 0;
                                    } else if (lossRate == 0 && (allPackets - beforPackets) != 0) {//即没有丢包
                                        // Counts consecutive loss-free polls that still receive
                                        // packets; the other branches reset it. When nothing has
                                        // ever been received and nothing is lost, no branch runs
                                        // and the state stays as it was.
                                        _statisticsSeconde = _statisticsSeconde + 1;
                                        if (_statisticsSeconde >= 5) {//即持续5秒没有丢包  即更改为good
                                            stats.rtpInboundStats.connectState = CallConnectState.CallConnectStateGood;
                                            _statisticsSeconde = 0;
                                        }
                                    }
                                }
                            }, null);
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                }
            }
        }).start();

    }

    /**
     * Returns the object the poll updates in place on the executor, not a snapshot.
     */
    public ACCallStatistics getStats() {
        return stats;
    }

    public int _statisticsSeconde = 0;
    public ACCallStatistics stats = new ACCallStatistics();
    /**
     * Called after each local description is created, with isHold from the last createOffer; it is
     * null if only answers have been made.
     */
    public interface ACWebRTCCallListenr{
        void getTheCreatedLocalSDPWithHold(Boolean hold);
    }
    public ACWebRTCCallListenr listenr;
    public class PCObserver implements PeerConnection.Observer {

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            Log.d(TAG, "onSignalingChange: " + signalingState);
            if (signalingState == PeerConnection.SignalingState.STABLE) {

            }
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            Log.d(TAG, "onIceConnectionChange: " + iceConnectionState);

            // On CONNECTED the local description is logged and, for video calls, the video views
            // are laid out for the connected state.
            if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                Log.d(TAG, "local sdp: " + peerConnection.getLocalDescription().description);
                if (videoEnabled) {
                    Log.d(TAG, "updating video view ");
                    updateVideoView();
                }

            } else if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                // ICE failure is only reported through callFailed; the connection is not torn down
                // here.
                if (webRTCCallEventListener != null) {
                    Log.d(TAG, "###### webrtc ice failed");
                    webRTCCallEventListener.callFailed();
                }
            }

        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
            Log.d(TAG, "onIceConnectionReceivingChange");
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            Log.d(TAG, "onIceGatheringChange:" + iceGatheringState);
            // The terminated check keeps a closed call from reporting gathering completion.
            if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
                if (terminated) {
                    Log.d(TAG, "connection was closed already");
                    return;
                }
                // isGo stops a second report, from here or from the GATHERING timer.
                if (webRTCCallEventListener != null && isGo == false) {
                    isGo = true;
                    webRTCCallEventListener.onIceGatheringComlete(isNetWorkChange);
                }

            } else if (iceGatheringState == PeerConnection.IceGatheringState.GATHERING) {
                // After 500 ms, and then every 500 ms, this reports gathering complete once unless
                // a network-change offer is running. isGo is set after the first report, so the
                // COMPLETE state does not report again, and the timer ends once isGo is set or the
                // call is terminated.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (webRTCCallEventListener != null && isGo == false) {
                            if (!isNetWorkChange) {
                                webRTCCallEventListener.onIceGatheringComlete(isNetWorkChange);
                                isGo = true;
                            }
                        }
                        if (isGo || terminated) {
                            timer.cancel();
                        }
                    }
                }, 500, 500);
            }

        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            Log.d(TAG, "onIceCandidate");
            Log.d(TAG, "onIceCandidate sdp:" + candidate.sdp);
            Log.d(TAG, "onIceCandidate serverUrl:" + candidate.serverUrl);
            if (terminated) {
                Log.d(TAG, "connection was closed already");
                return;
            }
            localSDP = peerConnection.getLocalDescription().description;
            if (localSDP != null && webRTCCallEventListener != null ) {
                if (isNetWorkChange) {
                    isGo = true;
                    webRTCCallEventListener.onIceGatheringComlete(isNetWorkChange);
                }
            }
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            Log.d(TAG, "onIceCandidatesRemoved");
        }


        @Override
        public void onAddStream(MediaStream mediaStream) {
            Log.d(TAG, "onAddStream");

            // Plan B style stream callback; onAddTrack can deliver the same stream, and
            // addRemoteVideoTrack ignores the repeat once an enabled remote track exists.
            addRemoteVideoTrack(mediaStream);
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            Log.d(TAG, "onAddTrack");
            Log.d(TAG, "mediaStreams.length: " + mediaStreams.length);

            // Only the first stream is used.
            if (mediaStreams != null) {
                addRemoteVideoTrack(mediaStreams[0]);
            }
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            Log.d(TAG, "onRemoveStream");
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            Log.d(TAG, "onDataChannel");
        }

        @Override
        public void onRenegotiationNeeded() {
            Log.d(TAG, "onRenegotiationNeeded");
        }
    }

    /**
     * Returns early when an enabled remote video track is already attached. On the executor, a
     * stream with exactly one video track gets a renderer and turns local video on according to
     * the flags; any other count turns local video off. In both cases local audio is enabled,
     * which starts the audio that initCall left disabled.
     */
    private void addRemoteVideoTrack(final MediaStream mediaStream) {
        if (remoteVideoTrack != null && remoteVideoTrack.enabled()) {
            Log.d(TAG, "Video track is already added");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (mediaStream.videoTracks.size() == 1) {
                    Log.d(TAG, "adding remote renderer2");
                    Log.d(TAG, "videoEnabled: " + videoEnabled + ", videoMute: " + videoMuted);

                    remoteVideoTrack = mediaStream.videoTracks.get(0);
                    remoteVideoTrack.setEnabled(true);
                    // showVideo later rebuilds this renderer on the view it supplies, through
                    // updateRenderers.
                    remoteVideoRenderer = new VideoRenderer(remoteRender);
                    remoteVideoTrack.addRenderer(remoteVideoRenderer);

                    if (localVideoTrack != null) {
                        localVideoTrack.setEnabled(videoEnabled && !videoMuted);
                    }
                    updateVideoView();
                } else {
                    if (localVideoTrack != null) {
                        localVideoTrack.setEnabled(false);
                    }
                }
                localAudioTrack.setEnabled(true);
            }
        });
    }

    /**
     * Created by showVideo on its calling thread and set to null by terminateCallInternal;
     * updateVideoView posts all layout changes through it.
     */
    public static Handler uiHandler;

    /**
     * Does nothing when neither layout is set, as happens when only the two-renderer showVideo
     * overload has been used, which sets no layouts. Otherwise, with remote video attached the
     * remote view takes the remote rectangle and the local view the connected rectangle; without
     * it the local view takes the connecting rectangle.
     */
    private void updateVideoView() {

        if (localRenderLayout == null && remoteRenderLayout == null) {
            Log.d(TAG, "ac_webrtc_video UI element is not used, no need to resize the screens");
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                if (remoteVideoRenderer != null) {
                    Log.d(TAG, "Half screen");
                    remoteRenderLayout.setPosition(config.REMOTE_X, config.REMOTE_Y, config.REMOTE_WIDTH, config.REMOTE_HEIGHT);
                    remoteRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                    remoteRender.setMirror(false);

                    localRenderLayout.setPosition(config.LOCAL_X_CONNECTED, config.LOCAL_Y_CONNECTED, config.LOCAL_WIDTH_CONNECTED, config.LOCAL_HEIGHT_CONNECTED);
                    localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                } else {
                    Log.d(TAG, "Full screen");
                    localRenderLayout.setPosition(config.LOCAL_X_CONNECTING, config.LOCAL_Y_CONNECTING, config.LOCAL_WIDTH_CONNECTING, config.LOCAL_HEIGHT_CONNECTING);
                    localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

                }

                // The surfaces are detached and re-added so the new z-order takes effect, since
                // setZOrderMediaOverlay has to be set before a SurfaceView is attached to its
                // window; this keeps the local view drawn above the remote one.
                rearrangeVideoOrderPatch();

                // Only the local camera view is mirrored; the remote view was set unmirrored
                // above.
                localRender.setMirror(true);

                localRender.requestLayout();
                remoteRender.requestLayout();
            }
        });


    }

    /**
     * A single observer shared by offer, answer and remote-description calls. A created
     * description is applied as the local description with this same observer, and set results are
     * only logged.
     */
    public class ACSDPObserver implements SdpObserver {

        @Override
        public void onCreateSuccess(final SessionDescription sessionDescription) {
            Log.d(TAG, "onCreateSuccess");
            Log.d(TAG, "sessionDescription: " + sessionDescription.description);

            Log.d(TAG, "setLocalDescription");
            // peerConnection is null after terminateCallInternal, so a description created after
            // teardown is dropped.
            if (peerConnection == null) {
                Log.d(TAG, "Webrtc call is closed already");
                return;
            }
            peerConnection.setLocalDescription(this, sessionDescription);

            // Recorded before ICE candidates are added; onIceCandidate later overwrites localSDP
            // with the fuller description.
            createdLocalSDP = sessionDescription.description;
            localSDP = createdLocalSDP;

            if (listenr != null) {
                listenr.getTheCreatedLocalSDPWithHold(isHold);
            }
        }

        @Override
        public void onSetSuccess() {
            Log.d(TAG, "onSetSuccess");
        }

        @Override
        public void onCreateFailure(String s) {
            Log.d(TAG, "onCreateFailure: " + s);
        }

        @Override
        public void onSetFailure(String s) {
            Log.d(TAG, "onSetFailure: " + s);
        }
    }

    public ACSDPObserver sdpObserver = new ACSDPObserver();


    /**
     * Blocks until the executor has changed the track; an exception from the task or an interrupt
     * while waiting is swallowed.
     */
    public void muteAudio(final boolean mute) {
        Log.d(TAG, "begin of muteAudio");
        Future<Void> res = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                muteAudioInternal(mute);
                Log.d(TAG, "end of muteAudioInternal");
                return null;
            }
        });
        try {
            res.get();
        } catch (Exception e) {
        }
        Log.d(TAG, "end of muteAudio");
    }

    /**
     * Also false before remote media arrives, because initCall creates the track disabled.
     */
    public boolean isAudioEnabled() {
        return (localAudioTrack != null && localAudioTrack.enabled());
    }

    public boolean isVideoEnabled() {
        return (localVideoTrack != null && localVideoTrack.enabled());
    }

    private void muteAudioInternal(boolean mute) {
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(!mute);
        }

    }

    /**
     * videoMuted is stored before the task is queued, so later addRemoteVideoTrack and
     * startCapture calls respect it as well.
     */
    public void muteVideo(final boolean mute) {
        Log.d(TAG, "begin of muteVideo");
        this.videoMuted = mute;
        Future<Void> res = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                muteVideoInternal(mute);
                Log.d(TAG, "end of muteVideoInternal");
                return null;
            }
        });
        try {
            res.get();
        } catch (Exception e) {
        }
        Log.d(TAG, "end of muteVideo");
    }

    private void muteVideoInternal(boolean mute) {
        if (localVideoTrack != null) {
            Log.d(TAG, "Setting local video track to: " + mute);
            localVideoTrack.setEnabled(!mute);
            // Re-lays out the views after the track state changes.
            updateVideoView();
        }
    }

    public void sendDTMF(final DTMF dtmf) {
        Log.d(TAG, "begin of sendDTMF");
        Future<Void> res = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                sendDTMFInternal(dtmf);
                Log.d(TAG, "end of sendDTMF");
                return null;
            }
        });
        try {
            res.get();
        } catch (Exception e) {
        }
        Log.d(TAG, "end of sendDTMF");
    }


    /**
     * Sends the whole digit string on the first sender whose DTMF sender can insert tones, with
     * the duration and gap from the global DTMF options. Senders without DTMF are logged and
     * skipped; if none can insert, nothing is sent and no error is raised.
     */
    public void sendDTMFInternal(DTMF dtmf) {
        List<RtpSender> senders = peerConnection.getSenders();
        for (RtpSender sender : senders) {
            DtmfSender dtmfSender = sender.dtmf();
            if (dtmfSender != null) {

                boolean can = dtmfSender.canInsertDtmf();
                if (can == false) {
                    continue;
                }
                Log.d(TAG, "Sending DTMF: " + dtmf.getDTMFString());
                dtmfSender.insertDtmf("" + dtmf.getDTMFString(), ACConfiguration.getConfiguration().getDtmfOptions().duration, ACConfiguration.getConfiguration().getDtmfOptions().intervalGap);
                return;
            } else {
                Log.d(TAG, "No dtmf sender");
            }
        }
    }

    public String remoteSDP;
    public Boolean isHold;

    /**
     * For offers made here: stores the remote answer text in remoteSDP, then the executor applies
     * it as an ANSWER description.
     */
    public void setRemoteSDPOnAnswer(String remoteSDP) {
        Log.d(TAG, "begin of setRemoteSDPOnAnswer");
        this.remoteSDP = remoteSDP;
        Future<Void> res = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                setRemoteSDPOnAnswerInternal();
                Log.d(TAG, "end of setRemoteSDPOnAnswerInternal");
                return null;
            }
        });
        try {
            res.get();
        } catch (Exception e) {
        }
        Log.d(TAG, "end of setRemoteSDPOnAnswer");
    }

    public String getCreatedLocalSDP() {
        return createdLocalSDP;
    }

    private void setRemoteSDPOnAnswerInternal() {
        SessionDescription sdpAnswer = new SessionDescription(SessionDescription.Type.ANSWER, remoteSDP);
        Log.d(TAG, "setRemoteDescription for answered call");
        // The result only reaches sdpObserver, which logs set success or failure.
        peerConnection.setRemoteDescription(sdpObserver, sdpAnswer);
    }

    /**
     * Changes the local view's position for the connected layout; it takes effect at the next
     * updateVideoView.
     */
    public void setLocaLRenderPosition(int posX, int posY) {
        config.LOCAL_X_CONNECTED = posX;
        config.LOCAL_Y_CONNECTED = posY;
    }

    /**
     * Looks up the four views by id in the activity's layout. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one, normally the main thread. The
     * local video track must also be created at some point, since startCapture waits for it.
     */
    public void showVideo(Activity activity) throws QualenexRTCException {
        Log.d(TAG, "Show video: " + videoEnabled);
        if (!videoEnabled) {
            throw new QualenexRTCException(QualenexRTCException.WebRTCExceptionCode.VIDEO_NOT_ENABLED);
        }
        uiHandler = new Handler();

        remoteRenderLayout = activity.findViewById(R.id.remote_video_layout);
        remoteRender = activity.findViewById(R.id.remote_video_view);

        localRenderLayout = activity.findViewById(R.id.local_video_layout);
        localRender = activity.findViewById(R.id.local_video_view);

        updateRenderers();

        this.startCapture();
    }

    /**
     * Same flow with views supplied by the app; no layouts are set here, so updateVideoView leaves
     * positioning to the app unless an earlier call stored layouts.
     */
    public void showVideo(final SurfaceViewRenderer localRender, final SurfaceViewRenderer remoteRender) throws QualenexRTCException {

        // Both overloads refuse audio-only calls, which never get a local video track.
        if (!videoEnabled) {
            throw new QualenexRTCException(QualenexRTCException.WebRTCExceptionCode.VIDEO_NOT_ENABLED);
        } else {
            uiHandler = new Handler();
            this.remoteRender = remoteRender;
            this.localRender = localRender;
            updateRenderers();
            this.startCapture();
        }

    }

    /**
     * Blocks until the executor has stopped local video; failures are swallowed.
     */
    public void stopVideo() {
        Log.d(TAG, "begin of stopVideo");
        Future<Void> res = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                stopVideoInternal();
                Log.d(TAG, "end of stopVideoInternal");
                return null;
            }
        });
        try {
            res.get();
        } catch (Exception e) {
        }
        Log.d(TAG, "end of stopVideo");
    }

    /**
     * Disables the local track, stops the camera and detaches both renderers but keeps the tracks
     * and capturer, so showVideo can start capture again. localVideoTrack and videoCapturer must
     * be non-null.
     */
    public void stopVideoInternal() {
        localVideoTrack.setEnabled(false);
        try {
            videoCapturer.stopCapture();
        } catch (InterruptedException e) {
            Log.d(TAG, "oops: " + e.getMessage());
        }
        if (localVideoRenderer != null) {
            localVideoTrack.removeRenderer(localVideoRenderer);
            localVideoRenderer = null;
        }
        if (remoteVideoRenderer != null) {
            remoteVideoTrack.removeRenderer(remoteVideoRenderer);
            remoteVideoRenderer = null;
        }
    }

    /**
     * Hides both surfaces, moves them back into their layouts with WRAP_CONTENT params and the new
     * z-order, then shows them again.
     */
    @SuppressLint("WrongConstant")
    private void rearrangeVideoOrderPatch() {
        localRender.setVisibility(View.GONE);
        remoteRender.setVisibility(View.GONE);

        localRenderLayout.removeView(localRender);
        remoteRenderLayout.removeView(remoteRender);

        localRender.setZOrderMediaOverlay(true);
        remoteRender.setZOrderMediaOverlay(false);

        localRenderLayout.addView(localRender, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        remoteRenderLayout.addView(remoteRender, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        localRender.setVisibility(View.VISIBLE);
        remoteRender.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches the old local renderer (startCapture makes a new one); the remote renderer is
     * rebuilt on the current remoteRender only if remote video is already attached.
     */
    private void updateRenderers() {
        if (localVideoRenderer != null) {
            localVideoTrack.removeRenderer(localVideoRenderer);
        }
        if (remoteVideoRenderer != null) {
            remoteVideoTrack.removeRenderer(remoteVideoRenderer);
            remoteVideoRenderer = new VideoRenderer(remoteRender);
            remoteVideoTrack.addRenderer(remoteVideoRenderer);
        }
    }

    /**
     * Runs on the caller's thread, not the executor. It polls every 50 ms, with no time limit,
     * until the executor thread has created localVideoTrack, then attaches the renderer,
     * initialises both views on the shared EGL context, and starts the camera.
     */
    private void startCapture() {
        localVideoRenderer = new VideoRenderer(localRender);
        while (localVideoTrack == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
        localVideoTrack.addRenderer(localVideoRenderer);
        Log.d(TAG, "Renderer added");
        try {
            // An init failure on either view is only logged, and capture still starts.
            localRender.init(rootEglBase.getEglBaseContext(), null);

        } catch (Exception e) {
            Log.d(TAG, "oops: " + e.getMessage());
        }
        try {
            remoteRender.init(rootEglBase.getEglBaseContext(), null);

        } catch (Exception e) {
            Log.d(TAG, "oops: " + e.getMessage());
        }

        localRender.setZOrderMediaOverlay(true);
        // The track sends only for a video call that is not muted.
        localVideoTrack.setEnabled(videoEnabled && !videoMuted);

        // Capture width, height and frame rate come from the video configuration read in the
        // constructor.
        videoCapturer.startCapture(config.cameraWidth, config.cameraHeight, config.cameraFrameRate);
        updateVideoView();
    }

    /**
     * Blocks until the executor has asked the capturer to switch; the result arrives later through
     * cameraSwitchHandler.
     */
    public void switchCamera() {
        Log.d(TAG, "begin of switchCamera");
        remoteSDP = remoteSDP;
        Future<Void> res = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                switchCameraInternal();
                Log.d(TAG, "end of switchCameraInternal");
                return null;
            }
        });
        try {
            res.get();
        } catch (Exception e) {
        }
        Log.d(TAG, "end of switchCamera");
    }

    /**
     * Needs at least two cameras and an open capturer; otherwise the request is logged and
     * dropped.
     */
    private void switchCameraInternal() {
        if (numberOfCameras < 2 || videoCapturer == null) {
            Log.d(TAG, "Failed to switch camera. Video. Number of cameras: " + numberOfCameras);
            return; // No video is sent or only one camera is available or error happened.
        }
        Log.d(TAG, "Switch camera");
        videoCapturer.switchCamera(cameraSwitchHandler);

    }

    /**
     * Creates the camera track only once and adds it to the stream made in initCall.
     */
    private void addVideoTrack() {
        if (localVideoTrack != null) {
            Log.d(TAG, "local video track is not null");
            return;
        }
        createLocalVideoTrack();
        mediaStream.addTrack(localVideoTrack);
    }

    /**
     * Answers an incoming offer: records videoMuted, then on the executor adds a camera track for
     * video calls before building the answer, so the track is part of the answer. The caller
     * blocks until both steps are queued.
     */
    public void createAnswer(boolean videoMuted, final String remoteSDP, final boolean hold) {
        Log.d(TAG, "begin of createAnswer: " + videoMuted);
        this.videoMuted = videoMuted;
        Future<Void> res = executor.submit(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                //处理视频
                if (ACQualenexRTCCall.this.videoEnabled) {
                    addVideoTrack();
                }
                //创建Answer
                createAnswerInternal(remoteSDP, hold);
                Log.d(TAG, "end of createAnswerInternal");
                return null;


            }
        });
        try {
            res.get();
        } catch (Exception e) {
        }
        Log.d(TAG, "end of createAnswer");
    }

    /**
     * Clears localSDP so a reader sees null until the new answer exists, applies the remote text
     * as an OFFER, then asks for an answer; both results go to sdpObserver.
     */
    public void createAnswerInternal(String remoteSDP, boolean hold) {
        localSDP = null;
        //约束
        MediaConstraints constraintsStruct = createMediaConstraits(hold);
        SessionDescription sdpService = new SessionDescription(SessionDescription.Type.OFFER, remoteSDP);
        Log.d(TAG, "setRemoteDescription for answer");
        peerConnection.setRemoteDescription(sdpObserver, sdpService);
        peerConnection.createAnswer(sdpObserver, constraintsStruct);
    }

    /**
     * Example: hold false with video on gives OfferToReceiveAudio "true" and OfferToReceiveVideo
     * "true"; hold true gives "false" for both. The optional IceRestart is always added, so each
     * offer or answer built with these constraints asks for an ICE restart.
     */
    private MediaConstraints createMediaConstraits(boolean hold) {
        MediaConstraints constraints = new MediaConstraints();
        constraints.optional.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "" + !hold));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "" + (videoEnabled && !hold)));
        return constraints;
    }

    /**
     * Builds Answer-prefixed receive keys from the same hold and video rules, without the
     * IceRestart option.
     */
    private MediaConstraints createAnswerMediaConstraits(boolean hold) {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("AnswerToReceiveAudio", "" + !hold));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("AnswerToReceiveVideo", "" + (videoEnabled && !hold)));
        return constraints;
    }

    /**
     * Also creates the local camera track if it is missing, even when called with false, and does
     * so on the caller's thread rather than the executor.
     */
    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
        addVideoTrack();
    }

    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    /**
     * isNetWorkChange is set before the task is queued so the ICE callbacks for this offer report
     * per candidate; nothing in this class sets it back to false.
     */
    public void createOfferForNetworkChange(final boolean hold) {
        Log.d(TAG, "begin of createOfferForNetworkChange");
        isNetWorkChange = true;
        Future<Void> res = executor.submit(new Callable<Void>() {

            @Override
            public Void call() throws Exception {

                createOfferForNetworkChangeInternal(hold);
                Log.d(TAG, "end of createOfferForNetworkChangeInternal");
                return null;

            }
        });
        try {
            res.get();
        } catch (Exception e) {
        }

        Log.d(TAG, "end of createOfferForNetworkChange");
    }

    /**
     * Blocks until the executor has queued the offer; the description arrives later in
     * sdpObserver.onCreateSuccess.
     */
    public void createOffer(final boolean hold) {
        Log.d(TAG, "begin of createOffer");
        Future<Void> res = executor.submit(new Callable<Void>() {

            @Override
            public Void call() throws Exception {

                createOfferInternal(hold);
                Log.d(TAG, "end of createOfferInternal");
                return null;

            }
        });
        try {
            res.get();
        } catch (Exception e) {
        }

        Log.d(TAG, "end of createOffer");
    }

    /**
     * Resets isGo so gathering completion can be reported again for this offer. isHold is not
     * updated here, so the listener receives the value from the last createOffer.
     */
    private void createOfferForNetworkChangeInternal(boolean hold) {
        Log.d(TAG, "createOfferForNetworkChange offer internal: hold =" + hold + " videoEnabled= " + videoEnabled + "videoMuted: " + videoMuted);
        isGo = false;
        localSDP = null;
        MediaConstraints constraintsStruct = createMediaConstraits(hold);


        //createOffer 需处理异常.
        peerConnection.createOffer(sdpObserver, constraintsStruct);

    }

    /**
     * Records isHold for the listener call in ACSDPObserver.onCreateSuccess, and clears localSDP
     * until the new description exists.
     */
    private void createOfferInternal(boolean hold) {
        Log.d(TAG, "Creating offer internal: hold =" + hold + " video= " + videoEnabled + " videomuted: " + videoMuted);
        localSDP = null;
        isHold = hold;
        MediaConstraints constraintsStruct = createMediaConstraits(hold);

        //createOffer 需处理异常.
        peerConnection.createOffer(sdpObserver, constraintsStruct);

    }


    /**
     * Logs each sender's id, codec names and encoding state.
     */
    private void printSenders() {
        List<RtpSender> senders = peerConnection.getSenders();
        for (RtpSender sender : senders) {
            Log.d(TAG, "sender");
            Log.d(TAG, "sender id: " + sender.id());
            RtpParameters rtpParameters = sender.getParameters();
            for (RtpParameters.Codec codec : rtpParameters.codecs) {
                Log.d(TAG, "codec name: " + codec.name);
            }
            for (RtpParameters.Encoding encoding : rtpParameters.encodings) {
                Log.d(TAG, "enc active " + encoding.active);
                Log.d(TAG, "enc ssrc " + encoding.ssrc);
                Log.d(TAG, "enc maxBitrateBps " + encoding.maxBitrateBps);
                encoding.maxBitrateBps = 160000;
            }
        }
    }


    /**
     * terminated is set before queueing so ICE callbacks stop reporting while teardown waits;
     * exceptions from the teardown are logged here.
     */
    public void terminateCall(CallTermination callTermination) {
        Log.d(TAG, "begin of terminateCall");
        terminated = true;
        final CallTermination termination = callTermination;
        Future<Void> res = executor.submit(new Callable<Void>() {

            @Override
            public Void call() throws Exception {

                terminateCallInternal(termination);
                Log.d(TAG, "end of terminateCallInternal");
                return null;

            }
        });
        try {
            res.get();
        } catch (Exception e) {
            Log.d(TAG, "oops: " + e.getMessage());
        }

        Log.d(TAG, "end of terminateCall");
    }

    /**
     * Behaves like terminateCall: sets terminated, runs terminateCallInternal on the executor and
     * blocks until it finishes.
     */
    public void terminateCallWithCallTermination(CallTermination callTermination) {
        Log.d(TAG, "begin of terminateCall");
        terminated = true;
        final CallTermination termination = callTermination;
        Future<Void> res = executor.submit(new Callable<Void>() {

            @Override
            public Void call() throws Exception {

                terminateCallInternal(termination);
                Log.d(TAG, "end of terminateCallInternal");
                return null;

            }
        });
        try {
            res.get();
        } catch (Exception e) {
            Log.d(TAG, "oops: " + e.getMessage());
        }

        Log.d(TAG, "end of terminateCall");
    }

    /**
     * A second call only clears uiHandler and returns, because peerConnection is already null. For
     * TERMINATED_MEDIA_FAILED the connection is dropped without dispose. Clearing peerConnection
     * also ends the statistics thread. An interrupt while stopping the camera is rethrown, which
     * skips the remaining cleanup.
     */
    public void terminateCallInternal(CallTermination callTermination) {
        Log.d(TAG, "Begin terminateCallInternal");

        final CallTermination termination = callTermination;
        uiHandler = null;
        if (peerConnection == null) {
            Log.d(TAG, "Call already closed");
            return;
        }
        if (termination != CallTermination.TERMINATED_MEDIA_FAILED) {
            Log.d(TAG, "Closing peerConnection: ");
            try {
                peerConnection.dispose();
            } catch (Exception e) {
                Log.d(TAG, "oops: " + e.getMessage());
            }
        }
        // Cleared even when dispose was skipped or failed, so the poll loop and later callbacks
        // treat the call as closed.
        peerConnection = null;
        if (audioSource != null) {
            Log.d(TAG, "Closing audio source.");
            audioSource.dispose();
            audioSource = null;
        }
        if (videoCapturer != null) {
            Log.d(TAG, "Stopping capture.");
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {

                throw new RuntimeException(e);
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            Log.d(TAG, "Closing video source.");
            videoSource.dispose();
            videoSource = null;
        }

        // Both views are released and the layout references dropped, so a later showVideo must
        // supply views again.
        if (remoteRender != null)
            remoteRender.release();
        remoteRender = null;
        remoteRenderLayout = null;
        if (localRender != null)
            localRender.release();
        localRender = null;
        localRenderLayout = null;

        localAudioTrack = null;
        remoteVideoTrack = null;
        localVideoTrack = null;
        localSDP = null;
        remoteSDP = null;
        Log.d(TAG, "End terminateCallInternal");
    }

    /**
     * Whether gathering completion has been reported for the current offer; only a network-change
     * offer resets it.
     */
    public Boolean isGo = false;

    /**
     * Switches the ICE callbacks to report completion per candidate instead of through the
     * GATHERING timer.
     */
    public Boolean isNetWorkChange = false;


}
