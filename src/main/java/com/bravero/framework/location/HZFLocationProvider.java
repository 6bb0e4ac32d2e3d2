package com.bravero.framework.location;

/**
 * Location source contract: set a listener, request with a flag, cancel.
 */
public interface HZFLocationProvider {

    public void setListener(HZFLocationListener listener);

    public void request(int flag);

    public void cancel();
}
