/*
 * An MTObserver that handles actions 3101 through 3104 by calling the matching MTMeizuBusiness
 * singleton method, and reports those same bounds through isSupport. Outgoing dispatch does no
 * work itself: it forwards the action and data through MTCommonPrivatesApi.sendMessage under
 * platformTag, the one tag this observer lists as supported.
 */
package com.brinomex.privates.push.platform.meizu;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.platform.meizu.business.MTMeizuBusiness;

/**
 * Observer that routes platform commands 3101 to 3104 into MTMeizuBusiness and passes every
 * incoming message on under platformTag.
 */
public class MTMeizu extends MTObserver {

    /**
     * Computed once, when the class loads, from the shared prefix.
     */
    public static final String platformTag = MTCommonConstants.getPrefix() + "PLATFORM";

    @Override
    public void dispatchMessage(Context context, int action, Bundle data) {
        MTCommonPrivatesApi.sendMessage(context, platformTag, action, data);
    }

    @Override
    public void handleMessage(Context context, int action, Bundle data) {
        switch (action) {
            case 3101:
                // The command data is the metadata bundle holding MEIZU_APPID and MEIZU_APPKEY.
                MTMeizuBusiness.getInstance().init(context, data);
                break;
            case 3102:
                MTMeizuBusiness.getInstance().turnOnPush(context);
                break;
            case 3103:
                // Of the four actions only 3101 and 3104 pass the data bundle on; 3102 and 3103
                // use only the context.
                MTMeizuBusiness.getInstance().turnOffPush(context);
                break;
            case 3104:
                MTMeizuBusiness.getInstance().clearNotification(context, data);
                break;
            // Actions outside the range are ignored here, matching the bounds isSupport reports.
            default:
                break;
        }
    }

    @Override
    public boolean isSupport(int action) {
        return action >= 3101 && action <= 3104;
    }

    @Override
    public String[] getSupportedTags() {
        return new String[]{platformTag};
    }
}
