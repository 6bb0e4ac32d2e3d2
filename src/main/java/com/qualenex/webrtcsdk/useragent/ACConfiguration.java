/*
 * Process-wide configuration, created on first request, holding one VideoConfiguration and one
 * DTMFOptions; callers change those objects in place, since the getters return the same final
 * instances.
 */
package com.qualenex.webrtcsdk.useragent;

import com.qualenex.webrtcsdk.session.DTMFOptions;

/**
 * The SDK-wide configuration: video layout and capture, and how DTMF is sent.
 */
public class ACConfiguration {
    private static ACConfiguration configuration;

    private final VideoConfiguration videoConfiguration = new VideoConfiguration();
    private final DTMFOptions dtmfOptions = new DTMFOptions();

    /**
     * Synchronized, so threads that ask first still share one instance.
     */
    public static synchronized ACConfiguration getConfiguration() {
        if (configuration == null) {
            configuration = new ACConfiguration();
        }
        return configuration;
    }

    public VideoConfiguration getVideoConfiguration() {
        return videoConfiguration;
    }

    public DTMFOptions getDtmfOptions() {
        return dtmfOptions;
    }
}
