/*
 * Routes Xiaomi platform actions to the MTMiBusiness singleton as an observer on the platformTag
 * channel. handleMessage maps 3101 to init, 3102 and 3103 to turning push on and off, and 3104 to
 * clearing a notification, passing the received Bundle where the call takes one. dispatchMessage
 * sends outgoing actions on that same tag.
 */
package com.brinomex.privates.push.platform.mi;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.platform.mi.business.MTMiBusiness;

public class MTMi extends MTObserver {

    /**
     * Built from the shared prefix plus "PLATFORM", so it follows whatever getPrefix returns.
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
                // data doubles as the metaData Bundle, so XIAOMI_APPID and XIAOMI_APPKEY placed in
                // it are used before the manifest fallback.
                MTMiBusiness.getInstance().init(context, data);
                break;
            case 3102:
                MTMiBusiness.getInstance().turnOnPush(context);
                break;
            case 3103:
                MTMiBusiness.getInstance().turnOffPush(context);
                break;
            case 3104:
                MTMiBusiness.getInstance().clearNotification(context, data);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupport(int action) {
        // Must list exactly the actions handled in handleMessage, because anything else falls into its
        // empty default.
        switch (action) {
            case 3101:
            case 3102:
            case 3103:
            case 3104:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String[] getSupportedTags() {
        return new String[]{platformTag};
    }
}
