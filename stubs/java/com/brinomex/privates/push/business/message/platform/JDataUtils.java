// Stand-in for the push SDK's client (not served): the push server's own data in a maker's payload (its message
// id and the raw payload), kept with the message for the client's reports.
package com.brinomex.privates.push.business.message.platform;

import android.os.Bundle;

import com.brinomex.privates.push.utils.NotificationUtil;

import org.json.JSONObject;

public class JDataUtils {
    public static Bundle parseJData(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json != null) {
            bundle.putString("msg_id", NotificationUtil.getMessageId(json));
            bundle.putString("raw", json.toString());
        }
        return bundle;
    }

    public static void putJData(Bundle target, Bundle jData) {
        target.putBundle("jData", jData);
    }
}
