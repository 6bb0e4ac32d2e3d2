/*
 * Receives Xiaomi push SDK callbacks as a PushMessageReceiver and forwards them to the
 * MTMiBusiness singleton. onCommandResult and onReceiveRegisterResult run the same checks. Each
 * handles only the "register" command, reports a nonzero result code or an empty first argument
 * through sendStatus, and passes a non-empty first argument on as the token via onToken with a
 * last argument of 2. Arrived notifications are always handed to handleNotification with 3002, and
 * clicked ones are handed over with 3003 only when a version condition holds.
 */
package com.brinomex.privates.push.platform.mi.callback;

import android.content.Context;
import android.text.TextUtils;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.platform.mi.business.MTMiBusiness;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MTMiCallback extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // The first command argument is read as the token; a null or empty argument list leaves it
        // null, and the empty check below then reports that case.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String token = null;
        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        }
        String alias = null;
        if (arguments != null && arguments.size() > 1) {
            alias = arguments.get(1);
        }

        if (!"register".equals(command)) {
            return;
        }

        // A failed registration passes the SDK's own result code, narrowed to int, as the second
        // status value; a zero code goes on to the token check.
        if (message.getResultCode() != 0) {
            MTMiBusiness.getInstance().sendStatus(context, 3004, (int) message.getResultCode(), 3900, 2);
            return;
        }

        if (TextUtils.isEmpty(token)) {
            MTCommonLog.info("MTMiCallback", "onTokenFailed:callback token is empty");
            // The result code was zero here, so the fixed value 2 takes its place in the report.
            MTMiBusiness.getInstance().sendStatus(context, 3004, 2, 3900, 2);
            return;
        }

        MTCommonLog.info("MTMiCallback", "onTokenSuccess:onCommandResult callback token is " + token);
        MTMiBusiness.getInstance().onToken(context, token, 2);
    }


    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        MTMiBusiness.getInstance().handleNotification(context, 3002, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Clicks are forwarded only when MTPushPrivatesApi.version begins with "3"; with any other
        // version the click is dropped here.
        if (MTPushPrivatesApi.version.startsWith("3")) {
            MTMiBusiness.getInstance().handleNotification(context, 3003, message);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String token = null;
        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        }
        String alias = null;
        if (arguments != null && arguments.size() > 1) {
            alias = arguments.get(1);
        }

        if (!"register".equals(command)) {
            return;
        }

        if (message.getResultCode() != 0) {
            MTMiBusiness.getInstance().sendStatus(context, 3004, (int) message.getResultCode(), 3900, 2);
            return;
        }

        if (TextUtils.isEmpty(token)) {
            MTCommonLog.info("MTMiCallback", "onTokenFailed:callback token is empty");
            MTMiBusiness.getInstance().sendStatus(context, 3004, 2, 3900, 2);
            return;
        }

        MTCommonLog.info("MTMiCallback", "onTokenSuccess:onReceiveRegisterResult callback token is " + token);
        MTMiBusiness.getInstance().onToken(context, token, 2);
    }

}
