/*
 * Receives asynchronous MediaCodec events for one AsyncSurfaceVideoEncoder and writes encoded
 * frames into its muxer. Format changes start the muxer. Each output buffer is released back to
 * the codec after it is written, skipped or fails. End-of-stream and codec errors count down the
 * encoder's finishedLatch.
 */
package com.melvotra.android.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.melvotra.android.util.Logger2;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class EncoderCallback extends MediaCodec.Callback {

    public final AsyncSurfaceVideoEncoder encoder;


    public boolean disposed;

    public EncoderCallback(AsyncSurfaceVideoEncoder encoder) {
        this.encoder = encoder;
        disposed = false;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec mediaCodec, int i) {
        Logger2.info("onInputBufferAvailable");
    }

    @Override
    public synchronized void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
        if (encoder.disposed) {
            return;
        }
        try {
            handleOutputBuffer(mediaCodec, index, bufferInfo);
        } catch (Throwable t) {
            Logger2.error("Error on onOutputBufferAvailable:" + t.getMessage());
            // Reached only if handleOutputBuffer's own catch rethrows, for example from
            // releaseOutputBuffer; the frame index is still advanced by one.
            encoder.frameIndex++;
        }
    }

    @Override
    public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
        Logger2.info("Error in video encoding");
        // Releases a waiter on the latch on failure, just as end of stream does.
        encoder.finishedLatch.countDown();
    }

    @Override
    public synchronized void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        if (encoder.disposed) {
            return;
        }
        try {
            if (disposed) {
                Logger2.info("onOutputFormatChanged() was called after callback was disposed!");
                return;
            }
            if (encoder.debug) Logger2.info("Video encoder out format changed");
            // (re)initialize the muxer with the new format
            encoder.startMuxer(mediaFormat);
        } catch (Throwable t) {
            Logger2.error("Error on onOutputFormatChanged:" + t.getMessage());
        }
    }

    /**
     * Config buffers are not written as samples. For the rest, the frame index is taken with a
     * post-increment, so the first data frame is 0. Its time is looked up in presentationTimes and
     * overrides presentationTimeUs before writing. Example: config buffer (released, no index
     * used), then data → index 0 → presentationTimes.get(0).
     */
    public void handleOutputBuffer(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
        try {
            if (disposed) {
                Logger2.info("onOutputBufferAvailable() was called after callback was disposed!");
                return;
            }
            if (encoder.debug) Logger2.info(String.format("Draining encoder, index: %d", index) + ",flag is " + bufferInfo.flags + ", size:" + bufferInfo.size);
            encoder.encodeTimer.start();
            // duplicate gives a view with its own position and limit over the codec's buffer.
            ByteBuffer encodedVideo = mediaCodec.getOutputBuffer(index).duplicate();
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                if (encoder.debug) Logger2.info("Found config frame");
                // Zeroing the size routes config data to the release-only branch instead of the
                // muxer.
                bufferInfo.size = 0;
            }
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                if (encoder.debug) Logger2.info("Found EOS flag");
                // End-of-stream buffers also go to the release-only branch, where the latch is
                // counted down.
                bufferInfo.size = 0;
            }
            if (bufferInfo.size != 0) {
                if (encoder.muxer == null) {
                    Logger2.info("Muxer is initialized only on first data frame (usually it on INFO_OUTPUT_FORMAT_CHANGED)");
                    // Covers data arriving before any format-change callback has started the
                    // muxer.
                    encoder.startMuxer(mediaCodec.getOutputFormat(index));
                }
                long frameIndex = encoder.frameIndex++;
                if (encoder.debug) {
                    Logger2.info("current frame is:" + frameIndex);
                }
                if (encoder.presentationTimes.containsKey(frameIndex)) {
                    long expectedPTS = encoder.presentationTimes.get(frameIndex);
                    bufferInfo.presentationTimeUs = expectedPTS;
                    encoder.muxer.writeSampleData(encoder.videoTrack, encodedVideo, bufferInfo);
                    // Removing the entry keeps the map from growing with written frames.
                    encoder.presentationTimes.remove(frameIndex);
                    encoder.codec.releaseOutputBuffer(index, false);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        //receive the last frame,release
                        encoder.finishedLatch.countDown();
                    }
                    encoder.encodeTimer.stop();
                } else {
                    // The index is still consumed, so later frames keep their own mapping.
                    Logger2.error("Found encoded frame with no presentation time, skipping frame:" + frameIndex);
                    encoder.codec.releaseOutputBuffer(index, false);
                }
            } else {
                encoder.codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    encoder.finishedLatch.countDown();
                }
                encoder.encodeTimer.stop();
            }

        } catch (Throwable e) {
            Logger2.error("Error in AsyncSurfaceVideoEncoder handleAvailableBuffer()" + e.toString());
            e.printStackTrace();
            //discard frame
            encoder.codec.releaseOutputBuffer(index, false);
        }
    }
}
