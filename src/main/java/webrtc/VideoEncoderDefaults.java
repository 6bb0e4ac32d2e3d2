/*
 * Encoder defaults: native creation returns 0, and every encoder is reported as hardware.
 */
package webrtc;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.VideoEncoder;

/**
 * {@link VideoEncoder} 默认方法实现。
 */
public final class VideoEncoderDefaults {

    @CalledByNative
    public static long createNativeVideoEncoder(final VideoEncoder self) {
        return 0;
    }

    @CalledByNative
    public static boolean isHardwareEncoder(final VideoEncoder self) {
        // Reports true for every encoder, including software ones, unless an implementation
        // overrides this.
        return true;
    }

}
