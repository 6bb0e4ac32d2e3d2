/*
 * Autofocus callback that takes a picture when focusing ends, whether or not it succeeded;
 * takePicture's capturing flag drops repeats.
 */
package cn.lansatec.libproject.camera;

import android.hardware.Camera;

public class FocusTakePictureCallback implements Camera.AutoFocusCallback {
    public final CwSurfaceCamera surfaceCamera;

    public FocusTakePictureCallback(CwSurfaceCamera surfaceCamera) {
        this.surfaceCamera = surfaceCamera;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        this.surfaceCamera.takePicture();
    }
}
