/*
 * Bridges the Xiaomi push SDK to the shared messaging layer with platform byte 1. init reads an
 * app id and key with the same lookup as the Meizu bridge, then lets
 * MiPushClient.shouldUseMIUIPush decide enabled before registering and reading the reg id, which
 * onToken publishes. enabled gates pausing, resuming and clearing notifications, and no token is
 * kept in a field. handleNotification expects the message id and m_content at the top level of the
 * message content.
 */
package com.brinomex.privates.push.platform.mi.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.business.message.platform.JDataUtils;
import com.brinomex.privates.push.utils.NotificationUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

public class MTMiBusiness {

    public static volatile MTMiBusiness instance;

    /**
     * Double-checked locking on a volatile field gives concurrent first callers one instance.
     */
    public static MTMiBusiness getInstance() {
        if (instance == null) {
            synchronized (MTMiBusiness.class) {
                if (instance == null) {
                    instance = new MTMiBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * Assigned only from shouldUseMIUIPush and in init's catch; the early returns for a missing id
     * or key leave its previous value.
     */
    public boolean enabled;

    // Configured values carry a three-character prefix that is stripped off.
    public final String readAppId(Context context, Bundle metaData) {
        // Passed Bundle first, then MTGlobal meta-data when the result is empty; "xyz2882" becomes
        // "2882", and a three-character value becomes "" and triggers the fallback.
        String appId = null;
        try {
            if (metaData != null && metaData.containsKey("XIAOMI_APPID")) {
                String prefixedAppId = metaData.getString("XIAOMI_APPID");
                if (TextUtils.isEmpty(prefixedAppId)) {
                    MTCommonLog.warn("MTMiBusiness", "api config : XIAOMI_APPID - not empty !");
                } else {
                    // Values under three characters throw here; the catch returns null and skips
                    // the fallback.
                    appId = prefixedAppId.substring(3);
                }
            }
            if (TextUtils.isEmpty(appId)) {
                String prefixedAppId = MTGlobal.getMetaData(context, "XIAOMI_APPID");
                if (!TextUtils.isEmpty(prefixedAppId)) {
                    appId = prefixedAppId.substring(3);
                }
            }
        } catch (Throwable e) {
            MTCommonLog.error("MTMiBusiness", " config info error: XIAOMI_APPID - " + e);
        }
        return appId;
    }

    /**
     * Mirrors readAppId for XIAOMI_APPKEY, including null on any exception.
     */
    public final String readAppKey(Context context, Bundle metaData) {
        String appKey = null;
        try {
            if (metaData != null && metaData.containsKey("XIAOMI_APPKEY")) {
                String prefixedAppKey = metaData.getString("XIAOMI_APPKEY");
                if (TextUtils.isEmpty(prefixedAppKey)) {
                    MTCommonLog.warn("MTMiBusiness", "api config : XIAOMI_APPKEY - not empty !");
                } else {
                    appKey = prefixedAppKey.substring(3);
                }
            }
            if (TextUtils.isEmpty(appKey)) {
                String prefixedAppKey = MTGlobal.getMetaData(context, "XIAOMI_APPKEY");
                if (!TextUtils.isEmpty(prefixedAppKey)) {
                    appKey = prefixedAppKey.substring(3);
                }
            }
        } catch (Throwable e) {
            MTCommonLog.error("MTMiBusiness", " config info error: XIAOMI_APPKEY - " + e);
        }
        return appKey;
    }

    public void init(Context context, Bundle metaData) {

        try {
            String appId = readAppId(context, metaData);
            if (TextUtils.isEmpty(appId)) {
                MTCommonLog.error("MTMiBusiness", "not support xiaomi push, xiaomi appId is empty");
                return;
            }
            String appKey = readAppKey(context, metaData);

            if (TextUtils.isEmpty(appKey)) {
                MTCommonLog.error("MTMiBusiness", "not support xiaomi push, xiaomi appKey is empty");
                return;
            }

            // Even with id and key present, a false result here is reported as status 3002/3900
            // with from = 1 and no registration is attempted.
            enabled = MiPushClient.shouldUseMIUIPush(context);
            if (!enabled) {
                MTCommonLog.error("MTMiBusiness", "not support xiaomi push");
                sendStatus(context, 3002, 0, 3900, 1);
                return;
            }
            MTCommonLog.info("MTMiBusiness", "support xiaomi push");

            MiPushClient.registerPush(context, appId, appKey);
            // The reg id may still be empty right after registerPush; that case is reported with
            // mCode 1, where every other status call in this file passes 0.
            String token = MiPushClient.getRegId(context);
            if (TextUtils.isEmpty(token)) {
                MTCommonLog.info("MTMiBusiness", "onTokenFailed:get token is empty");
                sendStatus(context, 3003, 1, 3900, 1);
                return;
            }
            MTCommonLog.info("MTMiBusiness", "onTokenSuccess:get token is " + token);
            onToken(context, token, 1);
        } catch (Throwable e) {
            enabled = false;
            MTCommonLog.error("MTMiBusiness", "init failed " + e.getMessage());
        }
    }

    /**
     * The token is wrapped in a PlatformTokenMessage and sent under 3021, then status 3008/3901
     * follows with the caller's from value.
     */
    public void onToken(Context context, String token, int from) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.info("MTMiBusiness", "onToken:token is empty");
            return;
        }
        PlatformTokenMessage platformTokenMessage = new PlatformTokenMessage()
                .setPlatform((byte) 1)
                .setToken(token);
        Bundle tokenBundle = new Bundle();
        tokenBundle.putParcelable("message", platformTokenMessage);
        MTPushPrivatesApi.init(context);
        MTCommonPrivatesApi.sendMessage(context.getApplicationContext(), 3021, tokenBundle);
        getInstance().sendStatus(context, 3008, 0, 3901, from);
    }

    public void turnOnPush(Context context) {
        try {
            if (!enabled) {
                return;
            }
            // The status is sent only when resumePush returns normally; turnOffPush does the same
            // with pausePush and 3102/3903.
            MiPushClient.resumePush(context, null);
            sendStatus(context, 3101, 0, 3902, 0);
        } catch (Throwable e) {
            MTCommonLog.warn("MTMiBusiness", "turnOnPush failed " + e.getMessage());
        }
    }

    public void turnOffPush(Context context) {
        try {
            if (!enabled) {
                return;
            }
            MiPushClient.pausePush(context, null);
            sendStatus(context, 3102, 0, 3903, 0);
        } catch (Throwable e) {
            MTCommonLog.warn("MTMiBusiness", "turnOffPush failed " + e.getMessage());
        }
    }

    public void clearNotification(Context context, Bundle bundle) {
        try {
            if (!enabled) {
                return;
            }
            // A missing notification_id gives 0 through Bundle.getInt; a null bundle throws and is
            // logged.
            MiPushClient.clearNotification(context, bundle.getInt("notification_id"));
        } catch (Throwable e) {
            MTCommonLog.warn("MTMiBusiness", "clearNotification failed " + e.getMessage());
        }
    }

    /**
     * Same layout as the Meizu status bundle with platform byte 1; it ignores enabled.
     */
    public void sendStatus(Context context, int methodId, int mCode, int type, int from) {
        Bundle statusBundle = new Bundle();
        statusBundle.putByte("platform", (byte) 1);
        statusBundle.putInt("code", methodId);
        statusBundle.putInt("mCode", mCode);
        statusBundle.putInt("type", type);
        statusBundle.putInt("from", from);
        MTCommonPrivatesApi.sendMessage(context, 3022, statusBundle);
    }

    /**
     * Only 3002 and 3003 get their own log label; any other methodId is logged generically but
     * still forwarded under its own value.
     */
    public void handleNotification(Context context, int methodId, MiPushMessage miPushMessage) {
        try {
            String defineContent = miPushMessage.getContent();

            // The raw message is logged before the empty-content check, so even empty messages
            // leave a log line.
            MTCommonLog.info("MTMiBusiness", "onNotificationMessage:" + miPushMessage.toString());
            if (TextUtils.isEmpty(defineContent)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(defineContent);
            switch (methodId) {
                case 3002:
                    MTCommonLog.info("MTMiBusiness", "onNotificationMessageArrived:" + MTCommonLog.formatJson(jsonObject));
                    break;
                case 3003:
                    MTCommonLog.info("MTMiBusiness", "onNotificationMessageClicked:" + MTCommonLog.formatJson(jsonObject));
                    break;
                default:
                    MTCommonLog.info("MTMiBusiness", "onNotificationMessage:" + MTCommonLog.formatJson(jsonObject));
                    break;
            }
            // The id is read from the top-level JSON, and a missing id drops the message silently.
            String messageId = NotificationUtil.getMessageId(jsonObject);
            if(TextUtils.isEmpty(messageId)){
                return;
            }

            // m_content is required as an object; without it nothing is forwarded.
            JSONObject jsonObjectContent = jsonObject.optJSONObject("m_content");
            if (jsonObjectContent == null) {
                return;
            }

            String title = jsonObjectContent.optString("n_title");
            String content = jsonObjectContent.optString("n_content");
            JSONObject jsonObjectExtras = jsonObjectContent.optJSONObject("n_extras");
            Bundle extras = NotificationUtil.jsonToBundle(jsonObjectExtras);

            NotificationMessage notificationMessage = new NotificationMessage()
                    .setMessageId(messageId)
                    .setPlatform((byte) 1)
                    .setPlatformMessageId(miPushMessage.getMessageId())
                    .setNotificationId(miPushMessage.getNotifyId())
                    .setTitle(title)
                    .setContent(content)
                    .setExtras(extras);


            Bundle notificationBundle = new Bundle();
            notificationBundle.putParcelable("message", notificationMessage);
            // JData is parsed from the whole content object, since there is no extra wrapper here.
            Bundle bundle = JDataUtils.parseJData(jsonObject);
            JDataUtils.putJData(notificationBundle, bundle);
            MTPushPrivatesApi.init(context);
            MTCommonPrivatesApi.sendMessage(context.getApplicationContext(), methodId, notificationBundle);
        } catch (Throwable e) {
            MTCommonLog.warn("MTMiBusiness", "onNotificationMessage failed " + e.getMessage());
        }
    }
}
