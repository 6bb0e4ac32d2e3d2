/*
 * Static versions of two deprecated methods that add and remove a media recorder on a capturer;
 * each takes the capturer as self, and both throw UnsupportedOperationException, so the result
 * handler is never invoked and no recorder is attached.
 */
package webrtc;

import android.media.MediaRecorder;

import com.netease.lava.webrtc.CameraVideoCapturer;

/**
 * {@link CameraVideoCapturer} 默认方法实现。
 * 对应接口：{@link CameraVideoCapturer}
 */
public final class CameraVideoCapturerRecorderDefaults {

    @Deprecated
    public static void addMediaRecorderToCamera(final CameraVideoCapturer self, final MediaRecorder mediaRecorder, final CameraVideoCapturer.MediaRecorderHandler resultHandler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

    @Deprecated
    public static void removeMediaRecorderFromCamera(final CameraVideoCapturer self, final CameraVideoCapturer.MediaRecorderHandler resultHandler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }
}
