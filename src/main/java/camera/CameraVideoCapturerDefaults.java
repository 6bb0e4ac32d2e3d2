/*
 * Static versions of two deprecated methods that attach and detach a media recorder on a camera
 * capturer; each takes the capturer as self, and both throw UnsupportedOperationException, so no
 * recorder is attached or removed and the handler is never called.
 */
package camera;

import android.media.MediaRecorder;

import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;

/**
 * {@link CameraVideoCapturer} 默认方法实现。
 */
public final class CameraVideoCapturerDefaults {

    @Deprecated
    public static void addMediaRecorderToCamera(final CameraVideoCapturer self, final MediaRecorder recorder, final CameraVideoCapturer.MediaRecorderHandler resultHandler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

    @Deprecated
    public static void removeMediaRecorderFromCamera(final CameraVideoCapturer self, final CameraVideoCapturer.MediaRecorderHandler resultHandler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

}
