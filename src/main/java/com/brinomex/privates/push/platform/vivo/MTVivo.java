/*
 * Routes actions 3101, 3102 and 3103 to the vivo push singleton, MTVivoBusiness. dispatchMessage
 * posts an action through MTCommonPrivatesApi under platformTag, and handleMessage later carries
 * it out. 3101 runs init and then turns push on, 3102 only turns push on, and 3103 turns push off.
 */
package com.brinomex.privates.push.platform.vivo;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.platform.vivo.business.MTVivoBusiness;

public class MTVivo extends MTObserver {
    /**
     * Built from the shared prefix, so it matches the tag returned by getSupportedTags.
     */
    public static final String platformTag = MTCommonConstants.getPrefix() + "PLATFORM";

    @Override
    public String[] getSupportedTags() {
        return new String[]{platformTag};
    }

    @Override
    public boolean isSupport(int Action) {
        // Only these three action codes are claimed; any other code returns false.
        switch (Action) {
            case 3101:
            case 3102:
            case 3103:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void dispatchMessage(Context context, int Action, Bundle bundle) {
        MTCommonPrivatesApi.sendMessage(context, platformTag, Action, bundle);
    }

    @Override
    public void handleMessage(final Context context, int Action, Bundle bundle) {
        // Any other action code is ignored without a log entry.
        switch (Action) {
            case 3101:
                MTVivoBusiness.getInstance().init(context);
                // falls through: push is turned on right after init
            case 3102:
                MTVivoBusiness.getInstance().turnOnPush2(context);
                break;
            case 3103:
                MTVivoBusiness.getInstance().turnOffPush2(context);
                break;
        }
    }
}
