// Stand-in for the push SDK's client (not served): a plug-in (the phone makers' bridges) on the client's bus.
// The client hands a command to dispatchMessage; the bus calls handleMessage of every observer whose tags hold
// the message's tag and that supports its action.
package com.brinomex.privates.common.observer;

import android.content.Context;
import android.os.Bundle;

public abstract class MTObserver {
    public abstract String[] getSupportedTags();

    public abstract boolean isSupport(int action);

    public abstract void dispatchMessage(Context context, int action, Bundle bundle);

    public abstract void handleMessage(Context context, int action, Bundle bundle);
}
