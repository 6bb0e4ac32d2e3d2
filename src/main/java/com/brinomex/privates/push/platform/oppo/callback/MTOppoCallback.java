/*
 * Receives HeytapPushManager registration callbacks for the application context that
 * MTOppoBusiness.init passes in. It turns them into reports on the MTOppoBusiness singleton,
 * always with a from value of 2.
 */
package com.brinomex.privates.push.platform.oppo.callback;

import android.content.Context;
import android.text.TextUtils;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.platform.oppo.business.MTOppoBusiness;
import com.heytap.msp.push.callback.ICallBackResultService;

public class MTOppoCallback implements ICallBackResultService {

    public final Context context;

    public MTOppoCallback(Context appContext) {
        this.context = appContext;
    }

    @Override
    public void onRegister(int i, String s) {
        // A nonzero code is reported as mCode with status 3004, and a zero code with an empty
        // token reports mCode 0 instead. Only a non-empty token reaches reportToken.
        if (i != 0) {
            MTOppoBusiness.getInstance().reportResult(context, 3004, i, 3900, 2);
            return;
        }

        if (TextUtils.isEmpty(s)) {
            MTCommonLog.info("MTOppoCallback", "onTokenFailed:onRegister token is empty");
            MTOppoBusiness.getInstance().reportResult(context, 3004, 0, 3900, 2);
            return;
        }

        MTCommonLog.info("MTOppoCallback", "onTokenSuccess:onRegister token is " + s);
        MTOppoBusiness.getInstance().reportToken(context, s, 2);
    }

    @Override
    public void onUnRegister(int i) {

    }

    /**
     * Reports the error code the same way as a failed onRegister.
     */
    @Override
    public void onError(int i, String s) {
        // 上报SDK详细状态：3004
        MTOppoBusiness.getInstance().reportResult(context, 3004, i, 3900, 2);
    }

    @Override
    public void onSetPushTime(int i, String s) {

    }

    @Override
    public void onGetPushStatus(int i, int i1) {

    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {
    }

}
