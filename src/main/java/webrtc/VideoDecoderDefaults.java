/*
 * Default for native decoder creation that always returns 0 and ignores the decoder passed as
 * self.
 */
package webrtc;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.VideoDecoder;

/**
 * {@link VideoDecoder} 默认方法实现。
 */
public final class VideoDecoderDefaults {

    @CalledByNative
    public static long createNativeVideoDecoder(final VideoDecoder self) {
        return 0;
    }

}
