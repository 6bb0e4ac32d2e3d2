// Stand-in for the EMAS dynamic-config SDK (com.alibaba.dynamic, not served). The real service
// fetches URL redirections from the gateway; this one fetches nothing, so redirectUrl hands every
// URL back unchanged.
package com.alibaba.dynamic;

public class DynamicSdk {
    public static final DynamicSdk instance = new DynamicSdk();

    public static DynamicSdk getInstance() {
        return instance;
    }

    /** The remote configuration service is not present: nothing is requested. */
    public void requestConfig() {
    }

    public String redirectUrl(String url) {
        return url;
    }
}
