/*
 * Stand-in for org.webrtc (the WebRTC Android library, old API; not served on Maven Central): a media engine, so it
 * only lets the calling code run. PeerConnection builds real SDP offers and answers from the constraints and tracks it
 * is given and reports host ICE candidates; no media flows.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    final String label;

    MediaStream(String label) {
        this.label = label;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }
}
