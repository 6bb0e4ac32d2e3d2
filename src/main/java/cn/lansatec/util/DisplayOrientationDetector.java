/*
 * Reports display rotation in degrees to a subclass through onOrientationChanged2. start stores
 * the display, enables the sensor listener and reports the current rotation at once. Each later
 * sensor event re-reads the display rotation and reports only when it differs from the last one
 * seen. stop disables the listener and clears the display, so any event that still arrives returns
 * early.
 */
package cn.lansatec.util;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * 获取屏幕方向监听
 */

public abstract class DisplayOrientationDetector {
    public int orientation;
    public final OrientationEventListener orientationListener;

    public static final SparseIntArray rotationToDegrees = new SparseIntArray();

    //成员对象
    public Display display;

    static {
        rotationToDegrees.put(Surface.ROTATION_0, 0);
        rotationToDegrees.put(Surface.ROTATION_90, 90);
        rotationToDegrees.put(Surface.ROTATION_180, 180);
        rotationToDegrees.put(Surface.ROTATION_270, 270);
    }

    public DisplayOrientationDetector(Context context) {
        orientation = 0;
        orientationListener = new OrientationEventListener(context) {
            // Kept across stop and start, so a restart at an unchanged rotation is reported once,
            // by start itself.
            private int lastRotation = -1;
            @Override
            public void onOrientationChanged(int i) {
                // The sensor angle only triggers a check; the reported value always comes from the
                // display.
                if (i == ORIENTATION_UNKNOWN || display == null) {
                    return;
                }
                int rotation = display.getRotation();
                if (lastRotation != rotation) {
                    lastRotation = rotation;
                    setOrientation(rotationToDegrees.get(rotation));
                }
            }
        };
    }

    public void stop() {
        orientationListener.disable();
        display = null;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        onOrientationChanged2(orientation);
    }

    public void start(Display display) {
        if (null == display) {
            return;
        }

        this.display = display;
        orientationListener.enable();
        setOrientation(rotationToDegrees.get(display.getRotation()));
    }

    public abstract void onOrientationChanged2(int orientation);

    public int getOrientation() {
        return orientation;
    }
}
