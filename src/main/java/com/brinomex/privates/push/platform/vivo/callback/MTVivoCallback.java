/*
 * Receives vivo's registration-id callback. An empty id is reported as action 3004, type 3900,
 * from 2. A non-empty id is handed to handleToken with from=2, which separates it from tokens
 * fetched in init.
 */
package com.brinomex.privates.push.platform.vivo.callback;

import android.content.Context;
import android.text.TextUtils;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.platform.vivo.business.MTVivoBusiness;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class MTVivoCallback extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        if (TextUtils.isEmpty(regId)) {
            MTCommonLog.debug("MTVivoCallback", "onTokenFailed:onReceiveRegId token is empty");
            MTVivoBusiness.getInstance().reportResult(context, 3004, 0, 3900, 2);
            return;
        }
        MTCommonLog.debug("MTVivoCallback", "onTokenSuccess:onReceiveRegId token is " + regId);
        MTVivoBusiness.getInstance().handleToken(context, regId, 2);
    }
}
