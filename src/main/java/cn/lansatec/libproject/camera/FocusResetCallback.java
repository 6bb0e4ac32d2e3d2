/*
 * Autofocus callback that, whatever the result, clears the view's focusing flag and cancels
 * autofocus on the view's camera.
 */
package cn.lansatec.libproject.camera;

import android.hardware.Camera;

/**
 * class  FocusResetCallback
 * @description  对焦重置
 */
public class FocusResetCallback implements Camera.AutoFocusCallback {
    public final CwSurfaceCamera surfaceCamera;

    public FocusResetCallback(CwSurfaceCamera surfaceCamera) {
        this.surfaceCamera = surfaceCamera;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        CwSurfaceCamera.getFocusing(this.surfaceCamera).set(false);
        CwSurfaceCamera.getCamera(this.surfaceCamera).cancelAutoFocus();
    }
}
