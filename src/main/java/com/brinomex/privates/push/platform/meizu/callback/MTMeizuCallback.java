/*
 * Receives Meizu SDK broadcasts and forwards them to the MTMeizuBusiness singleton. Arrival, click
 * and deletion go to handleNotification with 3002, 3003 and 3004. A register result becomes
 * onToken with from = 2, or a status report when its push id is empty. Tag, alias, unregister and
 * push-switch results are ignored.
 */
package com.brinomex.privates.push.platform.meizu.callback;

import android.content.Context;
import android.text.TextUtils;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.platform.meizu.business.MTMeizuBusiness;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MTMeizuCallback extends MzPushMessageReceiver {

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        MTMeizuBusiness.getInstance().handleNotification(context, 3002, mzPushMessage);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // Clicks are only reported when the version starts with "3".
        if (MTPushPrivatesApi.version.startsWith("3")) {
            MTMeizuBusiness.getInstance().handleNotification(context, 3003, mzPushMessage);
        }
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        MTMeizuBusiness.getInstance().handleNotification(context, 3004, mzPushMessage);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // A null status is ignored without any report.
        if(registerStatus == null){
            return;
        }
        String token = registerStatus.getPushId();
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.info("MTMeizuCallback", "onTokenFailed:onRegisterStatus token is empty");
            MTMeizuBusiness.getInstance().sendStatus(context, 3004, 0, 3900, 2);
            return;
        }
        // from = 2 separates this asynchronous path from the token read during init, which passes
        // 1.
        MTMeizuBusiness.getInstance().onToken(context, token, 2);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    /**
     * Unregister and switch results are not forwarded; turnOnPush and turnOffPush report their own
     * status right after calling switchPush.
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }


    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }
}
