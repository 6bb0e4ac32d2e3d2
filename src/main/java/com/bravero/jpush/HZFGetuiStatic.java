package com.bravero.jpush;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder, as an enum singleton, for the app context and the current push callback.
 */
public enum HZFGetuiStatic {
    INSTANCE;

    public String TAG = HZFGetuiStatic.class.getSimpleName();
    public Context context;

    public List<JPushMessage> _backgroundMessage = new ArrayList<>();
    public boolean _inited = false;

    // Until a real callback is set, messages are buffered and replayed later
    public HZFCallback<JPushMessage> pushCallback = (JPushMessage message) -> {
        synchronized (_backgroundMessage) {
            if (_inited) {
                this.pushCallback.call(message);
                return;
            }
            _backgroundMessage.add(message);
        }
        if (!_inited) {
            Log.i(TAG, "app not started");
        }
    };

    public Context getContext() {
        return context;
    }

    public HZFCallback<JPushMessage> getPushCallback() {
        return pushCallback;
    }

    public void setContext(Context context) {
        // Keeps the application context, so a passed Activity is not retained.
        this.context = context.getApplicationContext();
    }

    public void setPushCallback(HZFCallback<JPushMessage> pushCallback) {
        // Null is ignored, which keeps the current callback and its buffer.
        if (pushCallback != null) {
            // Buffered messages are replayed in arrival order and cleared, then the new callback
            // is set under the same lock; late calls to the old callback are forwarded to it.
            synchronized (_backgroundMessage) {
                for (JPushMessage message : _backgroundMessage) {
                    pushCallback.call(message);
                }
                _backgroundMessage.clear();
                this.pushCallback = pushCallback;
                _inited = true;
            }
        }
    }

    HZFGetuiStatic() {
    }
}
