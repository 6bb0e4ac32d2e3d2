/*
 * Stand-in for org.webrtc (the WebRTC Android library, old API; not served on Maven Central): a media engine, so it
 * only lets the calling code run. PeerConnection builds real SDP offers and answers from the constraints and tracks it
 * is given and reports host ICE candidates; no media flows.
 */
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;
    private final DtmfSender dtmf;
    private final RtpParameters parameters = new RtpParameters();

    RtpSender(MediaStreamTrack track, long ssrc, PeerConnection owner) {
        this.track = track;
        this.dtmf = track instanceof AudioTrack ? new DtmfSender(owner) : null;
        RtpParameters.Encoding encoding = new RtpParameters.Encoding();
        encoding.ssrc = ssrc;
        parameters.encodings.add(encoding);
    }

    public String id() {
        return track.id;
    }

    public DtmfSender dtmf() {
        return dtmf;
    }

    public RtpParameters getParameters() {
        return parameters;
    }
}
