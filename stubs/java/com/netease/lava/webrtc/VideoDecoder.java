// Stand-in for NERtc's WebRTC internals (not served): a video decoder; the default is served by the app's
// webrtc.VideoDecoderDefaults.
package com.netease.lava.webrtc;

public interface VideoDecoder {
    default long createNativeVideoDecoder() {
        return webrtc.VideoDecoderDefaults.createNativeVideoDecoder(this);
    }
}
