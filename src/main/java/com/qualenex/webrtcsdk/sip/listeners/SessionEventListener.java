package com.qualenex.webrtcsdk.sip.listeners;

import com.qualenex.webrtcsdk.session.ACCall;
import com.qualenex.webrtcsdk.session.CallState;
import com.qualenex.webrtcsdk.session.CallTermination;

/**
 * Call events that an ACCall reports to its session.
 */
public interface SessionEventListener {
    void callProgress(ACCall call, CallState callState);

    void callTerminated(ACCall call, CallTermination termination);

    void callErrorCall(ACCall call, CallTermination termination);
}
