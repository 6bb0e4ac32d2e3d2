// Stand-in for Alibaba EMAS network (anet, not served): the session pool is not kept here; init only records the context.
package anet.channel;

import android.content.Context;

public class SessionCenter {
    public static volatile Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
