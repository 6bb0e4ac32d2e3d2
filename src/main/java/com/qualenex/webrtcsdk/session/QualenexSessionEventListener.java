/*
 * Callbacks for call progress, termination, video re-invite, inbound connection-state changes and
 * camera switches, invoked from SDK threads.
 */
package com.qualenex.webrtcsdk.session;

public interface QualenexSessionEventListener
{
    void callProgress(QualenexSession session);

    void callTerminated(QualenexSession session);

    void reinviteWithVideoCallback(QualenexSession session);

    void callChangeConnectState(CallConnectState connectState);

    void cameraSwitched(boolean isFront);
}
