/*
 * Handles broadcasts that carry a "reason" extra and logs the reason. It calls AppInsight.flush
 * only when the reason equals "recentapps"; "homekey", "assist", any other value or a missing
 * extra do nothing further.
 */
package com.melvotra.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvotra.android.util.Logger2;

public class SystemDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String reason = intent.getStringExtra("reason");

        Logger2.debug("RecentlyReceiver broadcast reason:" + reason);

        if (reason != null) {
            switch (reason) {
                case "homekey":
                    break;
                case "recentapps":
                    Logger2.debug("flush from recentapps broadcast");
                    AppInsight.flush();
                    break;
                case "assist":
                    break;
            }
        }
    }
}
