package com.bravero.framework.location;

/**
 * Receives each location update as an HZFLocationData.
 */
public interface HZFLocationListener {
    public void onLocationUpdate(HZFLocationData data);
}
