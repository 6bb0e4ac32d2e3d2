// Stand-in for Alibaba EMAS app update (not served): the EMAS update service is not part of this app, so a
// check finds no update (it is logged).
package com.taobao.update.datasource;

import android.app.Application;
import android.util.Log;

import com.taobao.update.adapter.UpdateAdapter;

public class UpdateDataSource {
    private static final UpdateDataSource INSTANCE = new UpdateDataSource();
    public volatile String group;
    public volatile UpdateAdapter listener;

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String group, String ttid, boolean isOutApk, UpdateAdapter listener) {
        this.group = group;
        this.listener = listener;
    }

    public void startUpdate(boolean background, boolean userAction) {
        Log.i("UpdateDataSource", "update check for " + group + ": no update service, no update");
    }
}
