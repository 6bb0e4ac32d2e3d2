// Stand-in for Alibaba EMAS app update (not served): the update client's runtime settings.
package com.taobao.update.common.framework;

import android.app.Application;

public class UpdateRuntime {
    public static volatile Application application;
    public static volatile String ttid;
    public static volatile String appName;
    public static volatile String group;

    public static void init(Application app, String ttidValue, String name, String groupValue) {
        application = app;
        ttid = ttidValue;
        appName = name;
        group = groupValue;
    }
}
