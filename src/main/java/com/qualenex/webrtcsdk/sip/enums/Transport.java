package com.qualenex.webrtcsdk.sip.enums;

/**
 * SIP transport of the account; SipUac opens its listening point with it.
 */
public enum Transport {
    UDP,
    TCP,
    TLS
}
