// Stand-in for Alibaba EMAS dynamic config (not served): there is no dynamic-config service here, so no redirect
// rule ever arrives and URLs stay as they are.
package com.alibaba.dynamic;

public class DynamicSdk {
    private static final DynamicSdk INSTANCE = new DynamicSdk();

    public static DynamicSdk getInstance() {
        return INSTANCE;
    }

    public void requestConfig() {
    }

    public String redirectUrl(String url) {
        return url;
    }
}
