package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

/** Stand-in for the NERtc (lava) video frame: a buffer with rotation and timing. */
public class VideoFrame {
    /** Pixel data of a frame. */
    public interface Buffer {
        int getWidth();

        int getHeight();

        I420Buffer toI420();

        /** The texture ids that hold the frame's Y, U and V planes. */
        void setTextureIds(int[] textureIds);

        /** Drops the caller's reference; toI420 hands out one that the caller releases. */
        void release();
    }

    /** A frame held in a GL texture. */
    public interface TextureBuffer extends Buffer {
    }

    /** A frame held as three planes in memory. */
    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;
    private final long timestampRtp;
    private final long transformTextureStartTimeMs;
    private final long receiveFinishMs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs, long timestampRtp,
            long transformTextureStartTimeMs, long receiveFinishMs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
        this.timestampRtp = timestampRtp;
        this.transformTextureStartTimeMs = transformTextureStartTimeMs;
        this.receiveFinishMs = receiveFinishMs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public long getTimestampRtp() {
        return timestampRtp;
    }

    public long getTransformTextureStartTimeMs() {
        return transformTextureStartTimeMs;
    }

    public long getReceiveFinishMs() {
        return receiveFinishMs;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }
}
