// Stand-in for Alibaba EMAS dynamic config (not served): start-up of the dynamic-config client.
package com.alibaba.dynamicconfigadapter;

import android.app.Application;

public class DefaultDynamicSDKEngine {
    private static final DefaultDynamicSDKEngine INSTANCE = new DefaultDynamicSDKEngine();
    public volatile String appKey;

    public static DefaultDynamicSDKEngine getInstance() {
        return INSTANCE;
    }

    public void initSdk(Application application, String appKey) {
        this.appKey = appKey;
    }
}
