// Stand-in for NERtc's WebRTC internals (not served): the peer connection's observer and states; the default
// methods are served by the app's webrtc.PeerConnectionObserverDefaults.
package com.netease.lava.webrtc;

public class PeerConnection {

    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    public interface Observer {
        default void onTrack(RtpTransceiver transceiver) {
            webrtc.PeerConnectionObserverDefaults.onTrack(this, transceiver);
        }

        default void onConnectionChange(PeerConnectionState newState) {
            webrtc.PeerConnectionObserverDefaults.onConnectionChange(this, newState);
        }
    }
}
