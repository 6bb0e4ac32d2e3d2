/*
 * Immutable holder of a byte array reference and a flag marking truncation.
 */
package com.melvotra.android.network;

public class BodyChunk {
    public final byte[] bytes;
    public final boolean truncated;

    public BodyChunk(byte[] bytes, boolean truncated) {
        this.bytes = bytes;
        this.truncated = truncated;
    }
}
