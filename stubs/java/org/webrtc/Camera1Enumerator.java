/*
 * Stand-in for org.webrtc (the WebRTC Android library, old API; not served on Maven Central): a media engine, so it
 * only lets the calling code run. PeerConnection builds real SDP offers and answers from the constraints and tracks it
 * is given and reports host ICE candidates; no media flows.
 */
package org.webrtc;

import android.hardware.Camera;

/** Lists the android.hardware.Camera devices; its capturers hold the chosen device but open no camera. */
public class Camera1Enumerator implements CameraEnumerator {
    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            names[i] = "Camera " + i + ", Facing "
                    + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                    + ", Orientation " + info.orientation;
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.contains("Facing front");
    }

    @Override
    public CameraVideoCapturer createCapturer(final String deviceName, CameraVideoCapturer.CameraEventsHandler events) {
        return new CameraVideoCapturer() {
            private String device = deviceName;
            private boolean capturing;

            @Override
            public void startCapture(int width, int height, int framerate) {
                capturing = true;
            }

            @Override
            public void stopCapture() {
                capturing = false;
            }

            @Override
            public void dispose() {
                capturing = false;
            }

            @Override
            public void switchCamera(CameraSwitchHandler handler) {
                String[] names = getDeviceNames();
                if (names.length < 2) {
                    if (handler != null) handler.onCameraSwitchError("No camera to switch to.");
                    return;
                }
                int index = java.util.Arrays.asList(names).indexOf(device);
                device = names[(index + 1) % names.length];
                if (handler != null) handler.onCameraSwitchDone(isFrontFacing(device));
            }
        };
    }
}
