package com.org.protocol;

/**
 * Network notifications of the SIP client; SipUac reads the kind of the active network from NetworkStatus.
 */
public class JainSipNotificationManager {
    public enum NetworkStatus {
        NetworkStatusNone,
        NetworkStatusWiFi,
        NetworkStatusCellular,
        NetworkStatusEthernet
    }
}
