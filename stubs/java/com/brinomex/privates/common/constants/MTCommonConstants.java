// Stand-in for the push SDK's client (not served): the tag prefix and the intent actions of this client.
package com.brinomex.privates.common.constants;

public class MTCommonConstants {
    /** Sent by the client to the app's receivers (MTCommonReceiver). */
    public static final String ACTION_RECEIVER = "mt.push.intent.RECEIVER";
    /** Sent by the push server (on this machine) to the app's service (MTCommonService). */
    public static final String ACTION_SERVICE = "mt.push.intent.SERVICE";

    public static String getPrefix() {
        return "MT_";
    }
}
