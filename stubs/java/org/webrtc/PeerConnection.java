/*
 * Stand-in for org.webrtc (the WebRTC Android library, old API; not served on Maven Central): a media engine, so it
 * only lets the calling code run. PeerConnection builds real SDP offers and answers from the constraints and tracks it
 * is given and reports host ICE candidates; no media flows.
 */
package org.webrtc;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Offer/answer state machine. As in the engine, every operation and every observer callback runs on one signaling
 * thread, after the calling method has returned.
 */
public class PeerConnection {
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public enum CandidateNetworkPolicy { ALL, LOW_COST }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    /**
     * This stub stores these configuration fields but never reads them, so rtcpMuxPolicy,
     * iceTransportsType, the candidate and TCP policies and the pool size change nothing. The
     * engine applies them to gathering and transport setup; RELAY, for example, keeps only relay
     * candidates there.
     */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public boolean disableIpv6;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public CandidateNetworkPolicy candidateNetworkPolicy = CandidateNetworkPolicy.ALL;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public int iceCandidatePoolSize;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    /** One m= section of a description. */
    static class Section {
        String kind;
        String proto = "UDP/TLS/RTP/SAVPF";
        String mid;
        String direction = "sendrecv";
        String ssrc = "0";
        final Map<String, String> codecs = new LinkedHashMap<>(); // payload type -> rtpmap name

        boolean sends() {
            return direction.equals("sendrecv") || direction.equals("sendonly");
        }

        boolean receives() {
            return direction.equals("sendrecv") || direction.equals("recvonly");
        }
    }

    private static final ScheduledExecutorService signaling = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
    });
    private static final SecureRandom random = new SecureRandom();
    /**
     * Offers and answers in this stub carry only these four audio payload types and one video
     * payload type, and answers drop every other remote codec. The engine offers a longer list
     * that includes VP9, G722 and retransmission formats.
     */
    private static final String[][] AUDIO_CODECS = {{"111", "opus/48000/2"}, {"0", "PCMU/8000"}, {"8", "PCMA/8000"}, {"126", "telephone-event/8000"}};
    private static final String[][] VIDEO_CODECS = {{"96", "VP8/90000"}};

    final RTCConfiguration configuration;
    final Observer observer;
    final List<MediaStream> localStreams = new ArrayList<>();
    final List<RtpSender> senders = new ArrayList<>();
    private final Map<MediaStreamTrack, Long> ssrcs = new LinkedHashMap<>();
    volatile SessionDescription localDescription;
    volatile SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private MediaStream remoteStream;
    private final long sessionId = Math.abs(random.nextLong() >> 2);
    private int version = 1;
    private String ufrag;
    private String pwd;
    private String gatheredUfrag;
    private final String fingerprint = newFingerprint();
    private volatile boolean closed;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    public synchronized boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        List<MediaStreamTrack> tracks = new ArrayList<>(stream.audioTracks);
        tracks.addAll(stream.videoTracks);
        for (MediaStreamTrack track : tracks) {
            long ssrc = random.nextInt() & 0xffffffffL;
            ssrcs.put(track, ssrc);
            senders.add(new RtpSender(track, ssrc, this));
        }
        return true;
    }

    public synchronized List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        signaling.execute(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("The peer connection is closed.");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, build(null, constraints)));
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        signaling.execute(() -> {
            if (closed || remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called without a remote offer.");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, build(parse(remoteDescription.description), constraints)));
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        signaling.execute(() -> {
            boolean offer = sdp.type == SessionDescription.Type.OFFER;
            if (closed || (offer ? signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_LOCAL_OFFER
                    : signalingState != SignalingState.HAVE_REMOTE_OFFER)) {
                sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
                return;
            }
            localDescription = sdp;
            setSignalingState(offer ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            String frag = attribute(sdp.description, "a=ice-ufrag:");
            if (frag != null && !frag.equals(gatheredUfrag)) {
                gatheredUfrag = frag;
                signaling.schedule(this::gather, 20, TimeUnit.MILLISECONDS);
            }
            if (!offer) connect();
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        signaling.execute(() -> {
            boolean offer = sdp.type == SessionDescription.Type.OFFER;
            List<Section> sections = sdp.description == null || !sdp.description.startsWith("v=0") ? null : parse(sdp.description);
            if (sections == null || sections.isEmpty()) {
                sdpObserver.onSetFailure("Failed to parse SessionDescription.");
                return;
            }
            if (closed || (offer ? signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_REMOTE_OFFER
                    : signalingState != SignalingState.HAVE_LOCAL_OFFER)) {
                sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
                return;
            }
            remoteDescription = sdp;
            setSignalingState(offer ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            if (remoteStream == null) {
                MediaStream stream = new MediaStream("remote");
                for (Section section : sections) {
                    if (!section.sends()) continue;
                    if (section.kind.equals("audio")) stream.addTrack(new AudioTrack("remote-audio"));
                    if (section.kind.equals("video")) stream.addTrack(new VideoTrack("remote-video"));
                }
                if (!stream.audioTracks.isEmpty() || !stream.videoTracks.isEmpty()) {
                    remoteStream = stream;
                    observer.onAddStream(stream);
                }
            }
            sdpObserver.onSetSuccess();
            if (!offer) connect();
        });
    }

    /** Reports zero counters: no media flows through this stand-in. */
    public void getStats(final StatsObserver statsObserver, MediaStreamTrack track) {
        signaling.execute(() -> {
            List<StatsReport> reports = new ArrayList<>();
            double now = System.currentTimeMillis();
            if (remoteDescription != null) {
                for (Section section : parse(remoteDescription.description)) {
                    if (!section.sends()) continue;
                    reports.add(new StatsReport("ssrc_" + section.ssrc + "_recv", "ssrc", now, new StatsReport.Value[]{
                            new StatsReport.Value("mediaType", section.kind), new StatsReport.Value("packetsReceived", "0"),
                            new StatsReport.Value("packetsLost", "0"), new StatsReport.Value("googCurrentDelayMs", "0")}));
                }
            }
            statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        });
    }

    /**
     * In this stub, dispose only marks the connection closed and notifies no observer; later
     * offers and description calls then fail. In the engine, dispose also frees the native
     * resources, and the object must not be used afterwards.
     */
    public void dispose() {
        closed = true;
        signalingState = SignalingState.CLOSED;
        iceConnectionState = IceConnectionState.CLOSED;
    }

    private void setSignalingState(SignalingState state) {
        if (state != signalingState) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    /**
     * This stub moves to CONNECTED as soon as an answer is applied on either side, with no remote
     * candidates and no connectivity checks. The engine stays in CHECKING until its ICE checks
     * succeed and can end in FAILED.
     */
    private void connect() {
        if (iceConnectionState == IceConnectionState.NEW) {
            iceConnectionState = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    /** One host candidate per m= section on the first IPv4 address; the description then carries it. */
    private void gather() {
        if (closed) return;
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        // This stub never contacts the configured ICE servers, so only host candidates on one IPv4
        // address appear. The engine also gathers server-reflexive and relay candidates from STUN
        // and TURN servers.
        String address = hostAddress();
        String[] parts = localDescription.description.split("(?=\r\nm=)");
        for (int i = 1; i < parts.length && !closed; i++) {
            int port = 49152 + random.nextInt(16383);
            String candidate = "candidate:" + (1000 + i) + " 1 udp 2122260223 " + address + " " + port + " typ host generation 0";
            if (parts[i].matches("(?s)\r\nm=\\S+ 0 .*")) continue; // rejected section
            String body = parts[i].endsWith("\r\n") ? parts[i].substring(0, parts[i].length() - 2) : parts[i];
            parts[i] = body.replaceFirst("^\r\nm=(\\S+) \\d+", "\r\nm=$1 " + port)
                    .replace("c=IN IP4 0.0.0.0", "c=IN IP4 " + address)
                    .replace("a=rtcp:9 IN IP4 0.0.0.0", "a=rtcp:" + port + " IN IP4 " + address)
                    + "\r\na=" + candidate + (i == parts.length - 1 ? "\r\n" : "");
            localDescription = new SessionDescription(localDescription.type, String.join("", parts));
            observer.onIceCandidate(new IceCandidate(attribute(parts[i], "a=mid:"), i - 1, candidate));
        }
        if (!closed) observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private String hostAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
            // no interface list: fall back to loopback
        }
        return "127.0.0.1";
    }

    /** An offer from the local tracks and constraints, or an answer to the remote sections. */
    private synchronized String build(List<Section> remote, MediaConstraints constraints) {
        if (ufrag == null || "true".equals(constraints.find("IceRestart"))) {
            ufrag = token(4);
            pwd = token(22);
        }
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(sessionId).append(' ').append(version++)
                .append(" IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=msid-semantic: WMS");
        for (MediaStream stream : localStreams) sdp.append(' ').append(stream.label);
        sdp.append("\r\n");
        List<Section> sections = remote;
        if (remote == null) {
            sections = new ArrayList<>();
            for (String kind : new String[]{"audio", "video"}) {
                String wanted = constraints.find(kind.equals("audio") ? "OfferToReceiveAudio" : "OfferToReceiveVideo");
                if (track(kind) != null || "true".equals(wanted)) {
                    Section section = new Section();
                    section.kind = kind;
                    section.mid = kind;
                    section.direction = direction(track(kind) != null, wanted == null ? track(kind) != null : "true".equals(wanted));
                    for (String[] codec : kind.equals("audio") ? AUDIO_CODECS : VIDEO_CODECS) section.codecs.put(codec[0], codec[1]);
                    sections.add(section);
                }
            }
        }
        for (Section theirs : sections) {
            Section ours = theirs;
            if (remote != null) {
                ours = new Section();
                ours.kind = theirs.kind;
                ours.proto = theirs.proto;
                ours.mid = theirs.mid == null ? theirs.kind : theirs.mid;
                ours.direction = direction(track(theirs.kind) != null && theirs.receives(), theirs.sends());
                for (Map.Entry<String, String> codec : theirs.codecs.entrySet()) {
                    if (supported(theirs.kind, codec.getValue())) ours.codecs.put(codec.getKey(), codec.getValue());
                }
            }
            boolean rejected = ours.codecs.isEmpty();
            sdp.append("m=").append(ours.kind).append(rejected ? " 0 " : " 9 ").append(ours.proto);
            if (rejected) sdp.append(' ').append(theirs.codecs.isEmpty() ? "0" : theirs.codecs.keySet().iterator().next());
            for (String pt : ours.codecs.keySet()) sdp.append(' ').append(pt);
            sdp.append("\r\nc=IN IP4 0.0.0.0\r\n");
            if (rejected) {
                sdp.append("a=mid:").append(ours.mid).append("\r\na=inactive\r\n");
                continue;
            }
            sdp.append("a=rtcp:9 IN IP4 0.0.0.0\r\na=ice-ufrag:").append(ufrag).append("\r\na=ice-pwd:").append(pwd)
                    .append("\r\na=fingerprint:sha-256 ").append(fingerprint)
                    .append("\r\na=setup:").append(remote == null ? "actpass" : "active")
                    .append("\r\na=mid:").append(ours.mid).append("\r\na=").append(ours.direction).append("\r\na=rtcp-mux\r\n");
            for (Map.Entry<String, String> codec : ours.codecs.entrySet()) {
                sdp.append("a=rtpmap:").append(codec.getKey()).append(' ').append(codec.getValue()).append("\r\n");
                if (codec.getValue().toLowerCase().startsWith("opus/")) {
                    sdp.append("a=fmtp:").append(codec.getKey()).append(" minptime=10;useinbandfec=1\r\n");
                }
            }
            MediaStreamTrack track = track(ours.kind);
            if (track != null && ours.direction.startsWith("send")) {
                long ssrc = ssrcs.get(track);
                sdp.append("a=ssrc:").append(ssrc).append(" cname:").append(sessionId).append("\r\n")
                        .append("a=ssrc:").append(ssrc).append(" msid:").append(localStreams.get(0).label).append(' ').append(track.id).append("\r\n");
            }
        }
        return sdp.toString();
    }

    private MediaStreamTrack track(String kind) {
        for (MediaStream stream : localStreams) {
            if (kind.equals("audio") && !stream.audioTracks.isEmpty()) return stream.audioTracks.get(0);
            if (kind.equals("video") && !stream.videoTracks.isEmpty()) return stream.videoTracks.get(0);
        }
        return null;
    }

    private static boolean supported(String kind, String name) {
        for (String[] codec : kind.equals("audio") ? AUDIO_CODECS : kind.equals("video") ? VIDEO_CODECS : new String[0][]) {
            if (codec[1].equalsIgnoreCase(name) || (codec[1].startsWith("opus/") && name.toLowerCase().startsWith("opus/48000"))) return true;
        }
        return false;
    }

    private static String direction(boolean send, boolean receive) {
        return send ? (receive ? "sendrecv" : "sendonly") : (receive ? "recvonly" : "inactive");
    }

    static List<Section> parse(String description) {
        List<Section> sections = new ArrayList<>();
        Section current = null;
        for (String line : description.split("\r?\n")) {
            if (line.startsWith("m=")) {
                String[] fields = line.substring(2).trim().split(" ");
                current = new Section();
                current.kind = fields[0];
                current.proto = fields.length > 2 ? fields[2] : current.proto;
                for (int i = 3; i < fields.length; i++) current.codecs.put(fields[i], staticName(fields[i]));
                sections.add(current);
            } else if (current != null && line.startsWith("a=rtpmap:")) {
                String[] fields = line.substring(9).split(" ", 2);
                if (fields.length == 2) current.codecs.put(fields[0], fields[1].trim());
            } else if (current != null && line.startsWith("a=mid:")) {
                current.mid = line.substring(6).trim();
            } else if (current != null && line.startsWith("a=ssrc:")) {
                current.ssrc = line.substring(7).split(" ")[0];
            } else if (current != null && line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                current.direction = line.substring(2);
            }
        }
        return sections;
    }

    /** The static payload types of RFC 3551 that an offer may use without a=rtpmap. */
    private static String staticName(String pt) {
        return pt.equals("0") ? "PCMU/8000" : pt.equals("8") ? "PCMA/8000" : "";
    }

    private static String attribute(String description, String prefix) {
        for (String line : description.split("\r?\n")) {
            if (line.startsWith(prefix)) return line.substring(prefix.length()).trim();
        }
        return null;
    }

    private static String token(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String newFingerprint() {
        // This fingerprint is a SHA-256 of random bytes rather than of a certificate, and no DTLS
        // handshake ever checks it. The engine derives the fingerprint from the DTLS certificate
        // it generates.
        byte[] key = new byte[64];
        random.nextBytes(key);
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key)) {
                if (sb.length() > 0) sb.append(':');
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
