package com.netease.lava.webrtc;

/** Stand-in for the NERtc (lava) video sink: receives decoded or captured frames. */
public interface VideoSink {
    void onFrame(VideoFrame frame);
}
