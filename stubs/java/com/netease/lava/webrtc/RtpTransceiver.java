// Stand-in for NERtc's WebRTC internals (not served): a media transceiver of a peer connection.
package com.netease.lava.webrtc;

public class RtpTransceiver {
}
