// Stand-in for the TBS document reader (not served: Maven's tbssdk has only com.tencent.smtt). The reader is
// a licensed document renderer that can't be had here: its engine never loads (init reports failure through
// action 7002), so the app takes its own "can't open" path.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsFileInterfaceImpl {

    /** Action reported when the engine start finishes; its first argument is 0 on success. */
    public static final int ACTION_INIT = 7002;
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();
    private static String licenseKey;

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static void setLicenseKey(String key) {
        licenseKey = key;
    }

    public static boolean isEngineLoaded() {
        return false;
    }

    public static void initEngineAsync(Context context, ITbsReaderCallback callback) {
        callback.onCallBackAction(ACTION_INIT, -1, null);
    }

    public static boolean canOpenFileExt(String ext) {
        return false;
    }

    public int openFileReader(Context context, Bundle params, ITbsReaderCallback callback, FrameLayout container) {
        return -1;
    }

    public void closeFileReader() {
    }
}
