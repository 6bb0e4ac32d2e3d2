package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Stand-in for the NetEase IM SDK entry point. The IM service is a server this host does not
 * reach: the stand-in keeps the configuration and the init state.
 */
public class NIMClient {
    private static Context context;
    private static SDKOptions options;
    private static LoginInfo loginInfo;
    private static boolean initialized;

    public static void config(Context context, LoginInfo loginInfo, SDKOptions options) {
        NIMClient.context = context.getApplicationContext();
        NIMClient.loginInfo = loginInfo;
        NIMClient.options = options == null ? new SDKOptions() : options;
    }

    public static void initSDK() {
        if (options == null) {
            throw new IllegalStateException("NIMClient.config must be called before initSDK");
        }
        initialized = true;
    }
}
