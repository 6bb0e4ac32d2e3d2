// Stand-in for NERtc's WebRTC internals (not served): a video decoder factory; the defaults are served by the
// app's webrtc.VideoDecoderFactoryDefaults.
package com.netease.lava.webrtc;

public interface VideoDecoderFactory {
    @Deprecated
    default VideoDecoder createDecoder(String codecType) {
        return webrtc.VideoDecoderFactoryDefaults.createDecoder(this, codecType);
    }

    default VideoDecoder createDecoder(VideoCodecInfo info) {
        return webrtc.VideoDecoderFactoryDefaults.createDecoder(this, info);
    }

    default VideoCodecInfo[] getSupportedCodecs() {
        return webrtc.VideoDecoderFactoryDefaults.getSupportedCodecs(this);
    }
}
