/*
 * Bridges the Meizu push SDK to the shared messaging layer, tagging everything it sends with
 * platform byte 3. init reads the app id and key from a passed Bundle or the app meta-data,
 * registers with PushManager and, if a push id is already available, hands it to onToken. The
 * singleton keeps appId, appKey, token and enabled between calls. So turnOnPush, turnOffPush and
 * clearNotification do nothing until init has set enabled, and the switch calls send whatever
 * token onToken last stored. handleNotification turns the JSON in a Meizu message into a
 * NotificationMessage and forwards it under the code it was given.
 */
package com.brinomex.privates.push.platform.meizu.business;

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
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONObject;

public class MTMeizuBusiness {

    public static volatile MTMeizuBusiness instance;

    /**
     * The volatile field plus the second null check under the class lock give concurrent first
     * callers one shared instance.
     */
    public static MTMeizuBusiness getInstance() {
        if (instance == null) {
            synchronized (MTMeizuBusiness.class) {
                if (instance == null) {
                    instance = new MTMeizuBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * Starts false and becomes true in init only once both id and key are non-empty; it is reset
     * to false on an empty id or key or on any throwable in init.
     */
    public boolean enabled;
    public String appId;
    public String appKey;
    /**
     * Set only by onToken, so it stays null until a push id arrives, and is passed as-is to
     * switchPush.
     */
    public String token;

    // Configured values carry a three-character prefix that is stripped off.
    public final String readAppId(Context context, Bundle metaData) {
        // Checks the passed Bundle first, then MTGlobal.getMetaData when that gave nothing; for
        // example "xyz100" yields "100", while a value of exactly three characters yields "",
        // which counts as empty and triggers the meta-data lookup.
        String appId = null;
        try {
            if (metaData != null && metaData.containsKey("MEIZU_APPID")) {
                String prefixedAppId = metaData.getString("MEIZU_APPID");
                if (TextUtils.isEmpty(prefixedAppId)) {
                    MTCommonLog.warn("MTMeizuBusiness", "api config : MEIZU_APPID - not empty !");
                } else {
                    // A value shorter than three characters throws here; the catch logs it and
                    // null is returned without trying the meta-data fallback.
                    appId = prefixedAppId.substring(3);
                }
            }
            if (TextUtils.isEmpty(appId)) {
                String prefixedAppId = MTGlobal.getMetaData(context, "MEIZU_APPID");
                if (!TextUtils.isEmpty(prefixedAppId)) {
                    appId = prefixedAppId.substring(3);
                }
            }
        } catch (Throwable e) {
            MTCommonLog.error("MTMeizuBusiness", " config info error: MEIZU_APPID - " + e);
        }
        return appId;
    }

    /**
     * Same two-step lookup and prefix stripping as readAppId for MEIZU_APPKEY; any exception, such
     * as substring on a two-character value, ends in null.
     */
    public final String readAppKey(Context context, Bundle metaData) {
        String appKey = null;
        try {
            if (metaData != null && metaData.containsKey("MEIZU_APPKEY")) {
                String prefixedAppKey = metaData.getString("MEIZU_APPKEY");
                if (TextUtils.isEmpty(prefixedAppKey)) {
                    MTCommonLog.warn("MTMeizuBusiness", "api config : MEIZU_APPKEY - not empty !");
                } else {
                    appKey = prefixedAppKey.substring(3);
                }
            }
            if (TextUtils.isEmpty(appKey)) {
                String prefixedAppKey = MTGlobal.getMetaData(context, "MEIZU_APPKEY");
                if (!TextUtils.isEmpty(prefixedAppKey)) {
                    appKey = prefixedAppKey.substring(3);
                }
            }
        } catch (Throwable e) {
            MTCommonLog.error("MTMeizuBusiness", " config info error: MEIZU_APPKEY - " + e);
        }
        return appKey;
    }

    /**
     * metaData may be null, in which case both readers use only the application meta-data.
     */
    public void init(Context context, Bundle metaData) {
        try {
            appId = readAppId(context, metaData);
            if (TextUtils.isEmpty(appId)) {
                enabled = false;
                MTCommonLog.error("MTMeizuBusiness", "not support meizu push, meizu appId is empty");
                return;
            }
            appKey = readAppKey(context, metaData);
            if (TextUtils.isEmpty(appKey)) {
                enabled = false;
                MTCommonLog.error("MTMeizuBusiness", "not support meizu push, meizu appKey is empty");
                return;
            }
            // enabled is set before registering, so an exception from register or getPushId still
            // drops it back to false in the catch.
            enabled = true;
            MTCommonLog.info("MTMeizuBusiness", "support meizu push");
            PushManager.register(context, appId, appKey);
            // The push id can be empty right after register; then status is reported with from =
            // 1, and the id may still arrive through MTMeizuCallback.onRegisterStatus, which calls
            // onToken with from = 2.
            String token = PushManager.getPushId(context);
            if (TextUtils.isEmpty(token)) {
                MTCommonLog.info("MTMeizuBusiness", "onTokenFailed:get token is empty");
                sendStatus(context, 3003, 0, 3900, 1);
                return;
            }
            onToken(context, token, 1);
        } catch (Throwable e) {
            enabled = false;
            MTCommonLog.error("MTMeizuBusiness", "init failed " + e.getMessage());
        }
    }

    /**
     * An empty token is dropped with only a log line and leaves any earlier token in place;
     * otherwise the token is stored, published under 3021 and followed by status 3008/3901
     * carrying the caller's from value.
     */
    public void onToken(Context context, String token, int from) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.info("MTMeizuBusiness", "onToken:token is empty");
            return;
        }
        this.token = token;
        PlatformTokenMessage platformTokenMessage = new PlatformTokenMessage()
                .setPlatform((byte) 3)
                .setToken(token);
        Bundle tokenBundle = new Bundle();
        tokenBundle.putParcelable("message", platformTokenMessage);
        MTPushPrivatesApi.init(context);
        MTCommonPrivatesApi.sendMessage(context.getApplicationContext(), 3021, tokenBundle);
        sendStatus(context, 3008, 0, 3901, from);
    }

    /**
     * Status 3101/3902 is sent only if switchPush returns normally; turnOffPush follows the same
     * pattern with 3102/3903.
     */
    public void turnOnPush(Context context) {
        try {
            if (!enabled) {
                return;
            }
            PushManager.switchPush(context, appId, appKey, token, true);
            sendStatus(context, 3101, 0, 3902, 0);
        } catch (Throwable e) {
            MTCommonLog.warn("MTMeizuBusiness", "turnOnPush failed " + e.getMessage());
        }
    }

    public void turnOffPush(Context context) {
        try {
            if (!enabled) {
                return;
            }
            PushManager.switchPush(context, appId, appKey, token, false);
            sendStatus(context, 3102, 0, 3903, 0);
        } catch (Throwable e) {
            MTCommonLog.warn("MTMeizuBusiness", "turnOffPush failed " + e.getMessage());
        }
    }

    /**
     * Reads an int under notification_id, for which Bundle.getInt gives 0 when the key is missing;
     * a null bundle throws and is only logged.
     */
    public void clearNotification(Context context, Bundle bundle) {
        try {
            if (!enabled) {
                return;
            }
            PushManager.clearNotification(context, bundle.getInt("notification_id"));
        } catch (Throwable e) {
            MTCommonLog.warn("MTMeizuBusiness", "clearNotification failed " + e.getMessage());
        }
    }

    /**
     * No checks on enabled, so the status is sent under 3022 whatever state init left.
     */
    public void sendStatus(Context context, int methodId, int mCode, int type, int from) {
        Bundle statusBundle = new Bundle();
        statusBundle.putByte("platform", (byte) 3);
        statusBundle.putInt("code", methodId);
        statusBundle.putInt("mCode", mCode);
        statusBundle.putInt("type", type);
        statusBundle.putInt("from", from);
        MTCommonPrivatesApi.sendMessage(context, 3022, statusBundle);
    }

    /**
     * methodId picks the log label and is also the code the finished bundle is sent under;
     * MTMeizuCallback passes 3002, 3003 or 3004. Any failure, including malformed JSON, is caught
     * and logged, and nothing is forwarded.
     */
    public void handleNotification(Context context, int methodId, MzPushMessage mzPushMessage) {
        String keyJMessageExtra = "MTMessageExtra";
        try {
            String selfDefinedContent = mzPushMessage.getSelfDefineContentString();
            if (TextUtils.isEmpty(selfDefinedContent)) {
                MTCommonLog.info("MTMeizuBusiness", "onNotificationMessage failed, defineContent is empty");
                return;
            }
            JSONObject jsonObject = new JSONObject(selfDefinedContent);
            switch (methodId) {
                case 3002:
                    MTCommonLog.info("MTMeizuBusiness", "onNotificationMessageArrived:" + MTCommonLog.formatJson(jsonObject));
                    break;
                case 3003:
                    MTCommonLog.info("MTMeizuBusiness", "onNotificationMessageClicked:" + MTCommonLog.formatJson(jsonObject));
                    break;
                case 3004:
                    MTCommonLog.info("MTMeizuBusiness", "onNotificationMessageDeleted:" + MTCommonLog.formatJson(jsonObject));
                    break;
                default:
                    MTCommonLog.info("MTMeizuBusiness", "onNotificationMessage:" + MTCommonLog.formatJson(jsonObject));
                    break;
            }

            // Fall back to the legacy key only when the current one is absent.
            if (!jsonObject.has(keyJMessageExtra) && jsonObject.has("JMessageExtra")) {
                keyJMessageExtra = "JMessageExtra";
            }
            // The extra may be a nested object or a string holding JSON; optJSONObject returns
            // null for the string form, which is then parsed. If neither key exists, optString
            // gives "" and new JSONObject("") throws into the catch.
            JSONObject jsonObjectMessageExtra = jsonObject.optJSONObject(keyJMessageExtra);
            if (jsonObjectMessageExtra == null) {
                String tmpInfo = jsonObject.optString(keyJMessageExtra);
                jsonObjectMessageExtra = new JSONObject(tmpInfo);
            }
            String messageId = NotificationUtil.getMessageId(jsonObjectMessageExtra);
            if(TextUtils.isEmpty(messageId)){
                return;
            }
            JSONObject jsonObjectContent;
            // Content sits under m_content or directly in the extra object; an m_content that is
            // not an object makes optJSONObject return null, and the message is dropped below.
            if(jsonObjectMessageExtra.has("m_content")) {
                jsonObjectContent = jsonObjectMessageExtra.optJSONObject("m_content");
            }else {
                jsonObjectContent = jsonObjectMessageExtra;
            }
            if (jsonObjectContent == null) {
                return;
            }

            String title = jsonObjectContent.optString("n_title");
            String content = jsonObjectContent.optString("n_content");
            String uri = jsonObjectContent.optString("n_intent_url");
            JSONObject jsonObjectExtras = jsonObjectContent.optJSONObject("n_extras");
            Bundle extras = NotificationUtil.jsonToBundle(jsonObjectExtras);

            // Task id and notify id come from the Meizu message itself, while title, content and
            // uri are "" when their JSON fields are missing.
            NotificationMessage notificationMessage = new NotificationMessage()
                    .setMessageId(messageId)
                    .setPlatform((byte) 3)
                    .setPlatformMessageId(mzPushMessage.getTaskId())
                    .setNotificationId(mzPushMessage.getNotifyId())
                    .setTitle(title)
                    .setContent(content)
                    .setExtras(extras)
                    .setIntentUri(uri);


            Bundle notificationBundle = new Bundle();
            notificationBundle.putParcelable("message", notificationMessage);
            // JData is parsed from the extra object, not the outer JSON, and merged into the same
            // bundle as the message.
            Bundle bundle = JDataUtils.parseJData(jsonObjectMessageExtra);
            JDataUtils.putJData(notificationBundle, bundle);
            MTPushPrivatesApi.init(context);
            MTCommonPrivatesApi.sendMessage(context.getApplicationContext(), methodId, notificationBundle);
        } catch (Throwable e) {
            MTCommonLog.warn("MTMeizuBusiness", "onNotificationMessage failed " + e.getMessage());
        }
    }
}
