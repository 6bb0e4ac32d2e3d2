/*
 * Stand-in for org.webrtc (the WebRTC Android library, old API; not served on Maven Central): a media engine, so it
 * only lets the calling code run. PeerConnection builds real SDP offers and answers from the constraints and tracks it
 * is given and reports host ICE candidates; no media flows.
 */
package org.webrtc;

public class DtmfSender {
    private final PeerConnection owner;
    private String tones = "";

    DtmfSender(PeerConnection owner) {
        this.owner = owner;
    }

    /** Tones can go out once both descriptions are set and the remote audio offers telephone-event. */
    public boolean canInsertDtmf() {
        return owner.remoteDescription != null && owner.localDescription != null
                && owner.remoteDescription.description.toLowerCase().contains("telephone-event/");
    }

    /** Checks the tones and timing as the engine does (0-9, A-D, *, #, comma; 40-6000 ms; gap >= 30 ms). */
    public boolean insertDtmf(String tones, int duration, int interToneGap) {
        if (!canInsertDtmf() || duration < 40 || duration > 6000 || interToneGap < 30
                || !tones.matches("[0-9A-Da-d*#,]*")) {
            return false;
        }
        this.tones = tones.toUpperCase();
        return true;
    }

    public String tones() {
        return tones;
    }
}
