// Stand-in for NERtc's camera capture (not served): a camera capturer; the recorder defaults are served by
// the app's camera.CameraVideoCapturerDefaults.
package com.netease.lava.video.device.cameracapture.core;

import android.media.MediaRecorder;

public interface CameraVideoCapturer {

    interface MediaRecorderHandler {
        void onMediaRecorderSuccess();

        void onMediaRecorderError(String errorDescription);
    }

    @Deprecated
    default void addMediaRecorderToCamera(MediaRecorder recorder, MediaRecorderHandler resultHandler) {
        camera.CameraVideoCapturerDefaults.addMediaRecorderToCamera(this, recorder, resultHandler);
    }

    @Deprecated
    default void removeMediaRecorderFromCamera(MediaRecorderHandler resultHandler) {
        camera.CameraVideoCapturerDefaults.removeMediaRecorderFromCamera(this, resultHandler);
    }
}
