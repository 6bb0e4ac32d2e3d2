/*
 * Encodes AVC video from frames drawn onto the codec's input surface and writes the result to an
 * MPEG-4 file at outputPath. The caller sets width, height, frameRate, bitRate and outputPath,
 * then calls startEncoder, which builds the format, attaches an EncoderCallback and starts the
 * codec in asynchronous mode. The callback drains output buffers and starts the muxer through
 * startMuxer on a format change or the first data frame. It stamps each frame with the time stored
 * in presentationTimes under that frame's index. finishedLatch lets a waiter block until end of
 * stream or a codec error.
 */
package com.melvotra.android.encoder;

import static com.melvotra.android.encoder.AvcConstants.MIME_AVC;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.view.Surface;

import com.melvotra.android.util.Logger2;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 使用输入 Surface 的异步视频编码器，编码结果通过 MediaMuxer 写入文件。
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AsyncSurfaceVideoEncoder implements VideoEncoder2 {

    public EncoderCallback callback;
    public MediaCodec codec;
    /**
     * Index of the next output frame that holds data, advanced by the callback, and the key into
     * presentationTimes.
     */
    public long frameIndex;
    public Surface inputSurface;

    public MediaMuxer muxer;
    public CountDownLatch finishedLatch;
    public int videoTrack;

    public String outputPath;
    public int width;
    public int height;
    public int frameRate;
    public int bitRate;
    /**
     * Maps a frame index to a time in microseconds that the callback copies into
     * presentationTimeUs; the entry is removed once that frame is written, and a frame with no
     * entry is dropped.
     */
    public HashMap<Long, Long> presentationTimes = new HashMap<>();

    public EncodeTimer encodeTimer;

    /**
     * Once true, the callback ignores further output buffers and format changes.
     */
    public boolean disposed = false;

    public boolean debug;

    public AsyncSurfaceVideoEncoder() {
        EncodeTimer encodeImageTimer = TimerRegistry.getInstance().getTimer("EncodeImage");
        // getTimer returns the registry's shared instance for this name, so time recorded here
        // accumulates with every other user of SurfaceJavaEncoding.
        encodeTimer = TimerRegistry.getInstance().getTimer("SurfaceJavaEncoding");
        EncodeTimer canvasConversionTimer = TimerRegistry.getInstance().getTimer("CanvasConversion");
    }

    public void startEncoder() throws Exception {
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME_AVC, width, height);

            // Specifying the color-format, bit-rate, frame-rate and the i-frame-interval.
            // Input frames come from the encoder's input surface
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // MediaFormat reads this interval in seconds, so a key frame is requested about every
            // 100 seconds.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 100);

            // Set the stride and slice height.
            format.setInteger(MediaFormat.KEY_STRIDE, width);
            format.setInteger(MediaFormat.KEY_SLICE_HEIGHT, height);

            // create the encoder
            codec = MediaCodec.createEncoderByType(MIME_AVC);
            if (codec == null) {
                throw new Exception("Surface encoder is null");
            }
            callback = new EncoderCallback(this);
            // The callback must be set before configure for the codec to run asynchronously.
            codec.setCallback(callback);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // Surface to the input of the codec
            inputSurface = codec.createInputSurface();
            // createInputSurface is valid only between configure and start, hence this order.
            codec.start();
            // Counted down once, when the end-of-stream buffer is drained or on a codec error.
            finishedLatch = new CountDownLatch(1);
        } catch (LinkageError e) {
            // The error is logged and not rethrown, so the caller sees a normal return while codec
            // or inputSurface may still be unset.
            Logger2.info("Found linkage error (probably bad ROM for AsyncMediaCodec); aborting video");
        }
    }


    public void startMuxer(MediaFormat mediaFormat) throws IOException {

        // A second call stops and releases the current muxer, then opens a new one on the same
        // outputPath.
        if (muxer != null) {
            Logger2.info("Double muxer initiation detected");
            muxer.stop();
            muxer.release();
            muxer = null;
        }
        Logger2.info(String.format("Initialize encoder muxer on path=%s, format=%setRecordMetadata", outputPath, mediaFormat.toString()));
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The track must be added before start; this index is what the callback passes to
        // writeSampleData.
        videoTrack = muxer.addTrack(mediaFormat);
        muxer.start();
    }
}
