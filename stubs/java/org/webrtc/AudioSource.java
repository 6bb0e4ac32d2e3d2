/*
 * Stand-in for org.webrtc (the WebRTC Android library, old API; not served on Maven Central): a media engine, so it
 * only lets the calling code run. PeerConnection builds real SDP offers and answers from the constraints and tracks it
 * is given and reports host ICE candidates; no media flows.
 */
package org.webrtc;

public class AudioSource {
    final MediaConstraints constraints;
    boolean disposed;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public void dispose() {
        disposed = true;
    }
}
