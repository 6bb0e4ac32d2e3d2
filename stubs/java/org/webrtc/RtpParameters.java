/*
 * Stand-in for org.webrtc (the WebRTC Android library, old API; not served on Maven Central): a media engine, so it
 * only lets the calling code run. PeerConnection builds real SDP offers and answers from the constraints and tracks it
 * is given and reports host ICE candidates; no media flows.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Codec {
        public String name;
    }

    public static class Encoding {
        public boolean active = true;
        public Long ssrc;
        public Integer maxBitrateBps;
    }

    public final List<Codec> codecs = new ArrayList<>();
    public final List<Encoding> encodings = new ArrayList<>();
}
