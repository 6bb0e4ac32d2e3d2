/*
 * Callbacks handed to each call through initCall to report failure, a camera switch and the end of
 * ICE gathering.
 */
package com.qualenex.webrtcsdk.webrtc.listeners;

public interface QualenexRTCCallEventListener {

    void callFailed();

    void cameraSwitched(boolean isFront);

    void onIceGatheringComlete(Boolean isVideoCall);

}
