/*
 * Contract for camera views: opening and closing, facing, aspect ratio and resolution, focus,
 * display orientation, and the angle and mirror codes sent with frames. Events go out through the
 * CallbackBridge, which CwSurfaceCamera needs set before start.
 */
package cn.lansatec.libproject.camera;

/**
 * interface ICameraView
 * @description  相机view
 */
public interface ICameraView {
    boolean setAspectRatio(AspectRatio ratio);
    boolean setResolutionSize(Size pictureSize);
    String getFlashMode();
    Size getResolutionSize();
    boolean getAutoFocus();
    int getFacing();
    void setCallbackBridge(CwCameraView.CallbackBridge callbackBridge);
    void setFacing(int facing);
    boolean start();
    void stop();
    void setDisplayOrientation(int displayOrientation);
    void setAutoFocus(boolean autoFocus);
    int getPreviewAngle();
    int getPreviewMirror();
}
