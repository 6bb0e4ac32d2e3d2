/*
 * Caches the display's orientation and size behind the 500 ms freshness checks in getOrientation
 * and getSize, and queries the default display through DisplayHelper when a value is forced or
 * stale. A size refresh also refreshes the orientation and its timestamp, so a later
 * getOrientation reuses that reading.
 */
package com.melvotra.android.model;

import android.view.Display;

public class OrientationTracker {
    public long lastSizeTime;
    public ScreenSize[]sizes;
    public DeviceOrientation lastOrientation;
    public long lastOrientationTime;
    public OrientationTracker(){
        sizes=new ScreenSize[2];
        sizes[0]=new ScreenSize();
        sizes[1]= new ScreenSize();
    }

    public ScreenSize getSize(boolean force) {
        if (force || DisplayHelper.currentTime() - lastSizeTime > 500)
            updateSize();

        // Always the same sizes[1] object, updated in place, so a caller holding the reference
        // sees later refreshes.
        return sizes[1];
    }

    public void updateOrientation() {
        lastOrientation = DisplayHelper.getOrientation(
                DisplayHelper.getDefaultDisplay2());
        lastOrientationTime = DisplayHelper.currentTime();
    }
    public void updateSize() {
        Display display = DisplayHelper.getDefaultDisplay2();
        // Orientation is refreshed along with the size
        lastOrientation = DisplayHelper.getOrientation(display);
        DisplayHelper.fillSize(sizes[1],display,DisplayHelper.isLandscape(lastOrientation));
        lastOrientationTime = DisplayHelper.currentTime();
    }

    public DeviceOrientation getOrientation(boolean force) {
        // Example: with lastOrientationTime at 10,000 and now at 10,400, the cached value is
        // returned; at 10,501 the display is queried again.
        if (force || DisplayHelper.currentTime() - lastOrientationTime
                > 500)
            updateOrientation();

        return lastOrientation;
    }
    public DeviceOrientation getCurrentOrientation() {
        return getOrientation(false);
    }
}
