package cn.lansatec.libproject.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.WindowManager;

import cn.lansatec.util.DisplayOrientationDetector;

import java.util.List;

/**
 * Applies the preview size, format and display orientation to an open camera.
 */
public class CameraConfigurationManager {
    public final Context context;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Sets the supported preview size nearest to width x height and the format (when supported),
     * turns the display to match the screen and returns that display rotation in degrees.
     */
    public int configureCamera(Camera camera, int facing, int width, int height, int format) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            Camera.Size best = sizes.get(0);
            for (Camera.Size s : sizes) {
                if (Math.abs(s.width - width) + Math.abs(s.height - height)
                        < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                    best = s;
                }
            }
            parameters.setPreviewSize(best.width, best.height);
        }
        List<Integer> formats = parameters.getSupportedPreviewFormats();
        if (formats != null && formats.contains(format)) {
            parameters.setPreviewFormat(format);
        }
        camera.setParameters(parameters);

        int degrees = getDisplayOrientation(facing);
        camera.setDisplayOrientation(degrees);
        return degrees;
    }

    public final int getDisplayOrientation(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        boolean found = false;
        for (int i = 0; i < Camera.getNumberOfCameras() && !found; i++) {
            Camera.getCameraInfo(i, info);
            found = info.facing == facing;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screen = DisplayOrientationDetector.rotationToDegrees.get(wm.getDefaultDisplay().getRotation());
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + screen) % 360) % 360;
        }
        return (info.orientation - screen + 360) % 360;
    }
}
