// Stand-in for NERtc's WebRTC internals (not served): a camera capturer; the recorder defaults are served by
// the app's webrtc.CameraVideoCapturerRecorderDefaults.
package com.netease.lava.webrtc;

import android.media.MediaRecorder;

public interface CameraVideoCapturer {

    interface MediaRecorderHandler {
        void onMediaRecorderSuccess();

        void onMediaRecorderError(String errorDescription);
    }

    @Deprecated
    default void addMediaRecorderToCamera(MediaRecorder mediaRecorder, MediaRecorderHandler resultHandler) {
        webrtc.CameraVideoCapturerRecorderDefaults.addMediaRecorderToCamera(this, mediaRecorder, resultHandler);
    }

    @Deprecated
    default void removeMediaRecorderFromCamera(MediaRecorderHandler resultHandler) {
        webrtc.CameraVideoCapturerRecorderDefaults.removeMediaRecorderFromCamera(this, resultHandler);
    }
}
