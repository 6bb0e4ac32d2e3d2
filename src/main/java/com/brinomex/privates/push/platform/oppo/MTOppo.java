/*
 * Registers the OPPO push module as an MTObserver under a single tag and routes incoming actions
 * to the MTOppoBusiness singleton. Action 3101 runs init with the given Bundle, 3102 turns push on
 * and 3103 turns it off. isSupport accepts exactly that range, so it matches the switch, and
 * dispatchMessage sends outgoing events back out under the same tag.
 */
package com.brinomex.privates.push.platform.oppo;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.platform.oppo.business.MTOppoBusiness;

public class MTOppo extends MTObserver {

    public static final String platformTag = MTCommonConstants.getPrefix() + "PLATFORM";

    @Override
    public String[] getSupportedTags() {
        return new String[]{platformTag};
    }

    @Override
    public void handleMessage(Context context, int action, Bundle args) {
        switch (action) {
            case 3101:
                MTOppoBusiness.getInstance().init(context, args);
                break;

            case 3102:
                MTOppoBusiness.getInstance().turnOnPush(context);
                break;

            case 3103:
                MTOppoBusiness.getInstance().turnOffPush(context);
                break;

            default:
                break;
        }
    }

    @Override
    public void dispatchMessage(Context context, int event, Bundle bundle) {
        MTCommonPrivatesApi.sendMessage(context, platformTag, event, bundle);
    }

    @Override
    public boolean isSupport(int event) {
        return ((event >= 3101 && event <= 3103));
    }

}
