/*
 * Drives the vivo PushClient. init reads the app id and key from manifest meta-data, checks device
 * support, initializes the client and asks for the registration id. A non-empty token goes to
 * handleToken, which wraps it in a PlatformTokenMessage with platform byte 5 and sends action
 * 3021. Outcomes are reported through reportResult as message 3022. vivoSupported is set only by
 * init and gates turnOnPush2 and turnOffPush2, so init must run first or those calls return
 * silently.
 */
package com.brinomex.privates.push.platform.vivo.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;

public class MTVivoBusiness {
    /**
     * Double-checked locking: volatile ensures other threads see the instance only after it is
     * fully constructed.
     */
    public static volatile MTVivoBusiness instance;
    /**
     * Starts false, so the on and off calls do nothing until init has succeeded.
     */
    public boolean vivoSupported;

    public static MTVivoBusiness getInstance() {
        if (instance == null) {
            synchronized (MTVivoBusiness.class) {
                if (instance == null) {
                    instance = new MTVivoBusiness();
                }
            }
        }
        return instance;
    }

    public void init(final Context context) {
        try {
            String vivoAppId = MTGlobal.getMetaData(context, "com.vivo.push.app_id");
            // A missing app id or api key returns without calling reportResult; only a log line
            // records it.
            if (TextUtils.isEmpty(vivoAppId)) {
                vivoSupported = false;
                MTCommonLog.warn("MTVivoBusiness", "not support vivo push, vivo appId is empty");
                return;
            }

            String vivoAppKey = com.brinomex.privates.common.global.MTGlobal.getMetaData(context, "com.vivo.push.api_key");
            if (TextUtils.isEmpty(vivoAppKey)) {
                vivoSupported = false;
                MTCommonLog.warn("MTVivoBusiness", "not support vivo push, vivo appKey is empty");
                return;
            }
            // An unsupported device is reported as action 3002 with code 0, type 3900 and from 1.
            vivoSupported = PushClient.getInstance(context).isSupport();
            if (!vivoSupported) {
                MTCommonLog.warn("MTVivoBusiness", "not support vivo push");
                reportResult(context, 3002, 0, 3900, 1);
                return;
            }
            MTCommonLog.debug("MTVivoBusiness", "support vivo push");
            // The privacy statement is passed as already agreed before initialize is called.
            PushConfig pushConfig = new PushConfig.Builder().agreePrivacyStatement(true)
                    .build();
            PushClient.getInstance(context).initialize(pushConfig);
            // The listener runs asynchronously, possibly after init has returned. from=1 marks
            // tokens obtained here, while MTVivoCallback passes 2.
            PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                @Override
                public void onSuccess(String token) {
                    if (TextUtils.isEmpty(token)) {
                        MTCommonLog.debug("MTVivoBusiness", "getRegId onTokenFailed:get token is empty");
                        reportResult(context, 3003, 0, 3900, 1);
                        return;
                    }

                    MTCommonLog.debug("MTVivoBusiness", "getRegId onTokenSuccess:get token is " + token);
                    handleToken(context, token, 1);
                }

                @Override
                public void onFail(Integer errorCode) {
                    MTCommonLog.debug("MTVivoBusiness", "getRegId onTokenFailed code:" + errorCode);
                    reportResult(context, 3003, errorCode.intValue(), 3900, 1);
                }
            });
        } catch (Throwable e) {
            // Any throwable during setup leaves the on and off calls disabled.
            vivoSupported = false;
            MTCommonLog.warn("MTVivoBusiness", "init failed " + e.getMessage());
        }
    }

    public void handleToken(Context context, String token, int from) {
        // An empty token is dropped without a report, unlike the empty cases in init and
        // MTVivoCallback.
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.debug("MTVivoBusiness", "onToken:token is empty");
            return;
        }
        PlatformTokenMessage platformTokenMessage = new PlatformTokenMessage().setPlatform((byte) 5).setToken(token);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", platformTokenMessage);
        MTPushPrivatesApi.init(context);
        MTCommonPrivatesApi.sendMessage(context.getApplicationContext(), 3021, bundle);
        // The success report is action 3008, type 3901, with the caller's from value passed
        // through.
        reportResult(context, 3008, 0, 3901, from);
    }

    public void turnOnPush2(final Context context) {
        try {
            if (!vivoSupported) {
                return;
            }
            // The listener is null, so the call's outcome is never observed. The 3101 report with
            // code 0 is sent right after the call regardless of result.
            PushClient.getInstance(context).turnOnPush(null);
            reportResult(context, 3101, 0, 3902, 0);
        } catch (Throwable e) {
            MTCommonLog.debug("MTVivoBusiness", "turnOnPush failed " + e.getMessage());
        }
    }

    public void turnOffPush2(final Context context) {
        try {
            if (!vivoSupported) {
                return;
            }
            // Same as turning push on, but reported as action 3102 with type 3903.
            PushClient.getInstance(context).turnOffPush(null);
            reportResult(context, 3102, 0, 3903, 0);
        } catch (Throwable e) {
            MTCommonLog.debug("MTVivoBusiness", "turnOffPush failed " + e.getMessage());
        }
    }


    /**
     * The action goes under the key "code" and the numeric result under "mCode". For example, a
     * getRegId failure with code 10 yields code=3003, mCode=10, type=3900, from=1.
     */
    public void reportResult(final Context context, final int action, final int code, final int type, final int from) {
        Bundle bundle = new Bundle();
        bundle.putByte("platform", (byte) 5);
        bundle.putInt("code", action);
        bundle.putInt("mCode", code);
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        MTCommonPrivatesApi.sendMessage(context, 3022, bundle);
    }
}
