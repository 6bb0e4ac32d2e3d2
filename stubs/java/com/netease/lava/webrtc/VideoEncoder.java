// Stand-in for NERtc's WebRTC internals (not served): a video encoder; the defaults are served by the app's
// webrtc.VideoEncoderDefaults.
package com.netease.lava.webrtc;

public interface VideoEncoder {
    default long createNativeVideoEncoder() {
        return webrtc.VideoEncoderDefaults.createNativeVideoEncoder(this);
    }

    default boolean isHardwareEncoder() {
        return webrtc.VideoEncoderDefaults.isHardwareEncoder(this);
    }
}
