package cn.lansatec.libproject;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to the main looper, so its callback always runs on the UI thread whichever
 * thread posts.
 */
public class MainHandler extends Handler {

    public MainHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
