/*
 * Starts a picture as soon as an autofocus run finishes, calling the view's takePicture whether or
 * not focusing succeeded.
 */
package cn.lansatec.libproject.camera;

import android.hardware.Camera;

public class AutoFocusCaptureCallback implements Camera.AutoFocusCallback {
    public final CwGLSurfaceCamera camera;

    public AutoFocusCaptureCallback(CwGLSurfaceCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        this.camera.takePicture();
    }
}
