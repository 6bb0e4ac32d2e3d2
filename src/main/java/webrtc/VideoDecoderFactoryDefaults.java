/*
 * Default factory methods. The codec-info overload forwards the codec's name to self's string
 * overload, the deprecated string overload throws, and the supported-codec list is empty.
 */
package webrtc;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.VideoCodecInfo;
import com.netease.lava.webrtc.VideoDecoder;
import com.netease.lava.webrtc.VideoDecoderFactory;

import javax.annotation.Nullable;

/**
 * {@link VideoDecoderFactory} 默认方法实现。
 */
public final class VideoDecoderFactoryDefaults {

    @Nullable
    @Deprecated
    public static VideoDecoder createDecoder(final VideoDecoderFactory self, String codecType) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

    @Nullable
    @CalledByNative
    public static VideoDecoder createDecoder(final VideoDecoderFactory self, VideoCodecInfo info) {
        // Only the name from info is used; any other fields of the codec info are not passed on.
        return self.createDecoder(info.getName());
    }

    @CalledByNative
    public static VideoCodecInfo[] getSupportedCodecs(final VideoDecoderFactory self) {
        // Returns an empty array rather than null, so callers can iterate over it without a null
        // check.
        return new VideoCodecInfo[0];
    }

}
