package com.qualenex.webrtcsdk.sip.listeners;

/**
 * Told when a hold or unhold has finished.
 */
public interface IHoldCompleteListener {
    void holdComplete(boolean success);
}
