/*
 * Static helpers that read the default display through the application context. getOrientation
 * combines the display's rotation with its width-to-height ratio to pick a DeviceOrientation.
 * fillSize writes the real pixel size into a ScreenSize, swapped when the caller says landscape.
 * The shared OrientationTracker calls both, so its cached values come from here, and currentTime
 * supplies the monotonic clock it times its refreshes with.
 */
package com.melvotra.android.model;

import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.melvotra.android.util.ApplicationHolder;

public class DisplayHelper {

    static {
        new Point();
    }
    /**
     * Shared buffer overwritten by each fillSize call; nothing in this class reads it back.
     */
    public static final DisplayMetrics displayMetrics = new DisplayMetrics();
    public final static OrientationTracker orientationTracker = new OrientationTracker();

    public static long currentTime() {
        // Milliseconds since boot, including deep sleep; wall-clock changes do not affect it, so
        // intervals measured with it do not jump.
        return SystemClock.elapsedRealtime();
    }
    
    public static Display getDefaultDisplay2() {
        return ((WindowManager) ApplicationHolder.getContext().getSystemService(Context.WINDOW_SERVICE)).
            getDefaultDisplay();
    }
    
    public static OrientationTracker getOrientationTracker() {
        return orientationTracker;
    }

    public static boolean isLandscape(DeviceOrientation orientation) {
        return orientation == DeviceOrientation.DEV_ORIENT_LANDSCAPE_LEFT || 
            orientation == DeviceOrientation.DEV_ORIENT_LANDSCAPE_RIGHT;
    }
    
    public static DeviceOrientation getOrientation(Display display) {
        DeviceOrientation orientation = DeviceOrientation.DEV_ORIENT_UNKNOWN;
        
        // A square display counts as portrait.
        boolean isDisplaySizePortrait = display.getWidth() <=
            display.getHeight();
        
        // Rotation is relative to the device's natural orientation, so the aspect check corrects
        // it: a display reporting 1280x800 at ROTATION_0 is not portrait-sized and gives
        // LANDSCAPE_LEFT rather than PORTRAIT.
        switch (display.getRotation()) {
        case Surface.ROTATION_0:
            orientation = DeviceOrientation.DEV_ORIENT_PORTRAIT;
            if (!isDisplaySizePortrait)
                orientation = DeviceOrientation.DEV_ORIENT_LANDSCAPE_LEFT;
            break;
        case Surface.ROTATION_90:
            orientation = DeviceOrientation.DEV_ORIENT_LANDSCAPE_LEFT;
            if (isDisplaySizePortrait)
                orientation = DeviceOrientation.DEV_ORIENT_PORTRAIT_UPSIDEDOWN;
            break;
        case Surface.ROTATION_180:
            orientation = DeviceOrientation.DEV_ORIENT_PORTRAIT_UPSIDEDOWN;
            if (!isDisplaySizePortrait)
                orientation = DeviceOrientation.DEV_ORIENT_LANDSCAPE_RIGHT;
            break;
        case Surface.ROTATION_270:
            orientation = DeviceOrientation.DEV_ORIENT_LANDSCAPE_RIGHT;
            if (isDisplaySizePortrait)
                orientation = DeviceOrientation.DEV_ORIENT_PORTRAIT;
            break;
        // Any other rotation value leaves DEV_ORIENT_UNKNOWN.
        default:
            //do nothing
        }
        return orientation;
    }

    public static void fillSize(ScreenSize size, Display display,
                                               boolean landscape) {
        display.getMetrics(displayMetrics);
        Point p=new Point();
        display.getRealSize(p);
        // getRealSize includes the system bars, so this is the full panel size in the current
        // rotation.
        size.setSize(p.x, p.y);
        // Stores a landscape reading portrait-first: a reading of 1920x1080 becomes width 1080 and
        // height 1920.
        if (landscape)
            size.setSize(size.getHeight(), size.getWidth());
    }

    
}
