/*
 * Drives OPPO push through HeytapPushManager and turns every outcome into a status Bundle through
 * reportResult or a token message through reportToken. init reads three credentials, checks device
 * support, registers, and tries to read the token at once. turnOnPush and turnOffPush read the
 * supported flag that init writes, so init must run first or they do nothing. A token reaches
 * reportToken by two paths: directly after register with a from value of 1, or later through
 * MTOppoCallback with 2.
 */
package com.brinomex.privates.push.platform.oppo.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.platform.oppo.callback.MTOppoCallback;
import com.heytap.msp.push.HeytapPushManager;

public class MTOppoBusiness {
    /**
     * Lazily created with double-checked locking; volatile keeps other threads from seeing a
     * partly built instance.
     */
    public static volatile MTOppoBusiness instance;
    public boolean supported;

    public static MTOppoBusiness getInstance() {
        if (instance == null) {
            synchronized (MTOppoBusiness.class) {
                if (instance == null) {
                    instance = new MTOppoBusiness();
                }
            }
        }
        return instance;
    }

    public void init(Context appContext, Bundle args) {
        String appId = null;
        String appKey = null;
        String appSecret = null;

        try {
            // Credentials are checked in the order appId, appKey, appSecret. The first empty one
            // ends init with only a log line, sends no status and leaves supported unchanged.
            appId = getAppId(appContext, args);
            if (TextUtils.isEmpty(appId)) {
                MTCommonLog.error("MTOppoBusiness", "not support oppo push, oppo appId is empty");
                return;
            }

            appKey = getAppKey(appContext, args);
            if (TextUtils.isEmpty(appKey)) {
                MTCommonLog.error("MTOppoBusiness", "not support oppo push, oppo appKey is empty");
                return;
            }

            appSecret = getAppSecret(appContext, args);
            if (TextUtils.isEmpty(appSecret)) {
                MTCommonLog.error("MTOppoBusiness", "not support oppo push, oppo appSecret is empty");
                return;
            }

            HeytapPushManager.init(appContext, true);

            supported = HeytapPushManager.isSupportPush(appContext);
            if (supported) {
                MTCommonLog.info("MTOppoBusiness", "support oppo push");
            } else {
                MTCommonLog.info("MTOppoBusiness", "not support oppo push");
                reportResult(appContext, 3002, 0, 3900, 1);
                return;
            }

            // getRegisterID is read right after register, and an empty value here is reported as
            // 3003. A token delivered later still reaches reportToken through
            // MTOppoCallback.onRegister.
            HeytapPushManager.register(appContext, appKey, appSecret, new MTOppoCallback(appContext));
            String token = HeytapPushManager.getRegisterID();
            if (TextUtils.isEmpty(token)) {
                MTCommonLog.info("MTOppoBusiness", "onTokenFailed:get token is empty");
                reportResult(appContext, 3003, 0, 3900, 1);
                return;
            }

            MTCommonLog.info("MTOppoBusiness", "onTokenSuccess:get token is " + token);
            reportToken(appContext, token, 1);
        } catch (Throwable tr) {
            supported = false;
            MTCommonLog.error("MTOppoBusiness", "init failed " + tr.getMessage());
        }

    }

    /**
     * Reads OPPO_APPID from the args Bundle first. If the Bundle lacks the key, or the value is
     * empty or exactly three characters long, it falls back to the app's meta-data. The first
     * three characters are removed from the value, so "abc12345" yields "12345". A value shorter
     * than three characters makes substring throw; the catch then returns null without trying the
     * meta-data.
     */
    public final String getAppId(Context context, Bundle args) {
        String res = null;
        try {
            if (args != null && args.containsKey("OPPO_APPID")) {
                String apikeyStr = args.getString("OPPO_APPID");
                if (TextUtils.isEmpty(apikeyStr)) {
                    MTCommonLog.warn("MTOppoBusiness", "api config : OPPO_APPID - not empty !");
                } else {
                    res = apikeyStr.substring(3);
                }
            }
            if (TextUtils.isEmpty(res)) {
                String apikey = MTGlobal.getMetaData(context, "OPPO_APPID");
                if (!TextUtils.isEmpty(apikey)) {
                    res = apikey.substring(3);
                }
            }
        } catch (Throwable throwable) {
            MTCommonLog.error("MTOppoBusiness", " config info error: OPPO_APPID - " + throwable);
        }
        return res;
    }

    /**
     * Same lookup as getAppId, applied to OPPO_APPKEY.
     */
    public final String getAppKey(Context context, Bundle args) {
        String res = null;
        try {
            if (args != null && args.containsKey("OPPO_APPKEY")) {
                String apikeyStr = args.getString("OPPO_APPKEY");
                if (TextUtils.isEmpty(apikeyStr)) {
                    MTCommonLog.warn("MTOppoBusiness", "api config : OPPO_APPKEY - not empty !");
                } else {
                    res = apikeyStr.substring(3);
                }
            }
            if (TextUtils.isEmpty(res)) {
                String apikey = MTGlobal.getMetaData(context, "OPPO_APPKEY");
                if (!TextUtils.isEmpty(apikey)) {
                    res = apikey.substring(3);
                }
            }
        } catch (Throwable throwable) {
            MTCommonLog.error("MTOppoBusiness", " config info error: OPPO_APPKEY - " + throwable);
        }
        return res;
    }


    /**
     * Same lookup as getAppId, applied to OPPO_APPSECRET.
     */
    public final String getAppSecret(Context context, Bundle args) {
        String res = null;
        try {
            if (args != null && args.containsKey("OPPO_APPSECRET")) {
                String apikeyStr = args.getString("OPPO_APPSECRET");
                if (TextUtils.isEmpty(apikeyStr)) {
                    MTCommonLog.warn("MTOppoBusiness", "api config : OPPO_APPSECRET - not empty !");
                } else {
                    res = apikeyStr.substring(3);
                }
            }
            if (TextUtils.isEmpty(res)) {
                String apikey = MTGlobal.getMetaData(context, "OPPO_APPSECRET");
                if (!TextUtils.isEmpty(apikey)) {
                    res = apikey.substring(3);
                }
            }
        } catch (Throwable throwable) {
            MTCommonLog.error("MTOppoBusiness", " config info error: OPPO_APPSECRET - " + throwable);
        }
        return res;
    }

    /**
     * Resumes push and reports 3101 with type 3902 and a from value of 0, unlike init's 1 and the
     * callback's 2; it is skipped while supported is false.
     */
    public void turnOnPush(Context context) {
        try {
            if (!supported) {
                return;
            }
            HeytapPushManager.resumePush();
            reportResult(context, 3101, 0, 3902, 0);
        } catch (Throwable tr) {
            MTCommonLog.warn("MTOppoBusiness", "turnOnPush failed " + tr.getMessage());
        }
    }

    /**
     * Wraps the token in a PlatformTokenMessage with platform byte 4 and its region.
     * MTPushPrivatesApi.init runs before the message is sent as 3021 to the application context,
     * and then 3008 with type 3901 is reported using the caller's from value.
     */
    public void reportToken(Context context, String token, int from) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.info("MTOppoBusiness", "onToken:token is empty");
            return;
        }
        String region = getRegion(token);
        PlatformTokenMessage message = new PlatformTokenMessage()
                .setPlatform((byte) 4)
                .setRegion(region)
                .setToken(token);

        Bundle bundle = new Bundle();
        bundle.putParcelable("message", message);
        MTPushPrivatesApi.init(context);
        MTCommonPrivatesApi.sendMessage(context.getApplicationContext(), 3021, bundle);
        reportResult(context, 3008, 0, 3901, from);
    }

    /**
     * A token containing "CN_" anywhere maps to "CN", and any other non-empty token maps to
     * "GLOBAL"; "CN_ab12" gives "CN", "ab12" gives "GLOBAL", and a null or empty token gives null.
     */
    public final String getRegion(String token) {
        String region = null;

        try {
            if (!TextUtils.isEmpty(token)) {
                region = token.contains("CN_") ? "CN" : "GLOBAL";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return region;
    }

    /**
     * Packs one status report, platform byte 4 plus the four given ints under their own names as
     * keys, and sends it as message 3022; every OPPO status report in this module goes through
     * here.
     */
    public void reportResult(Context context, int code, int mCode, int type, int from) {
        Bundle bundle = new Bundle();
        bundle.putByte("platform", (byte) 4);
        bundle.putInt("code", code);
        bundle.putInt("mCode", mCode);
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        MTCommonPrivatesApi.sendMessage(context, 3022, bundle);
    }

    /**
     * Mirror of turnOnPush: pauses push and reports 3102 with type 3903, and is skipped while
     * supported is false.
     */
    public void turnOffPush(Context context) {
        try {
            if (!supported) {
                return;
            }
            HeytapPushManager.pausePush();
            reportResult(context, 3102, 0, 3903, 0);
        } catch (Throwable tr) {
            MTCommonLog.warn("MTOppoBusiness", "turnOffPush failed " + tr.getMessage());
        }
    }


}
