/*
 * When autofocus finishes, successful or not, clears the view's autofocusing flag and cancels
 * autofocus on the view's current camera.
 */
package cn.lansatec.libproject.camera;

import android.hardware.Camera;

public class AutoFocusResetCallback implements Camera.AutoFocusCallback {
    public final CwGLSurfaceCamera camera;

    public AutoFocusResetCallback(CwGLSurfaceCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        CwGLSurfaceCamera.getAutoFocusingFlag(this.camera).set(false);
        CwGLSurfaceCamera.getCamera(this.camera).cancelAutoFocus();
    }
}
