// Stand-in for the Baidu map SDK (not served): SDK start-up. It keeps the application context that
// the map pieces load their resources with; there is no key check or engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;
    private static boolean agreePrivacy;
    private static CoordType coordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        SDKInitializer.context = app != null ? app : context;
    }

    /** Starts the SDK and then runs onInitialized, as the engine's "ready" callback. */
    public static void initialize(Context context, Runnable onInitialized) {
        initialize(context);
        if (onInitialized != null) {
            onInitialized.run();
        }
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    /** The context given to initialize; map pieces made before it fail, as with the real SDK. */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("SDKInitializer.initialize must be called first");
        }
        return context;
    }
}
