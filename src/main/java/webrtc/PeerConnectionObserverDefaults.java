/*
 * Empty static bodies for two peer connection observer callbacks that are marked as called from
 * native code; each one ignores both the observer and its argument.
 */
package webrtc;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.PeerConnection;
import com.netease.lava.webrtc.RtpTransceiver;

/**
 * {@link PeerConnection.Observer} 默认方法实现。
 */
public final class PeerConnectionObserverDefaults {

    @CalledByNative("Observer")
    public static void onTrack(final PeerConnection.Observer self, RtpTransceiver transceiver) {
    }

    /**
     * New connection states are dropped here, so an observer that relies on this body never sees
     * state changes.
     */
    @CalledByNative("Observer")
    public static void onConnectionChange(final PeerConnection.Observer self, final PeerConnection.PeerConnectionState newState) {
    }

}
