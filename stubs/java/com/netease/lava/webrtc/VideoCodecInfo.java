// Stand-in for NERtc's WebRTC internals (not served): a video codec's name.
package com.netease.lava.webrtc;

public class VideoCodecInfo {
    private final String name;

    public VideoCodecInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
