/*
 * Mirrors bytes read from a source stream into registered output streams until a byte budget is
 * exceeded. The read methods count copied bytes in bytesRead; the first read that would pass
 * byteLimit sets overflowed, and from then on nothing more is copied or counted, though reads
 * still return data to the caller. mark, reset, skip and available go straight to the source.
 */
package com.melvotra.android.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An InputStream wrapper that can redirect all read bytes to
 * a set of outputStreams. It also notifies about close operation
 * via an optional OnCloseListener and tracks whether the source
 * was "overflowed" meaning that the stream read more bytes than
 * allowed.
 */
public class ObservingInputStream extends InputStream {

  public interface OnCloseListener {
    void onClose();
  }

  /**
   * Counts only bytes copied to the outputs, not bytes returned to callers after overflow.
   */
  public int bytesRead;
  public final InputStream source;
  public final List<OutputStream> outputStreams = new ArrayList<>();

  public boolean overflowed;
  public int byteLimit = Integer.MAX_VALUE;

  public OnCloseListener closeListener;

  public ObservingInputStream(InputStream source) {
    this.source = source;
  }

  public ObservingInputStream setByteLimit(int byteLimit) {
    this.byteLimit = byteLimit;
    return this;
  }

  @Override
  public int available() throws IOException {
    return source.available();
  }

  public void close() throws IOException {
    source.close();
    // The listener is notified only after source.close returns normally.
    OnCloseListener listener = this.closeListener;
    if (listener != null) {
      listener.onClose();
    }
  }

  public void mark(int readLimit) {
    source.mark(readLimit);
  }

  public boolean markSupported() {
    return source.markSupported();
  }

  @Override
  public int read() throws IOException {
    int newData = source.read();
    if (!overflowed && newData >= 0) { //-1 indicates EOF
      // Single-byte reads overflow once the count has reached the limit; e.g. limit 3 copies three
      // bytes and the fourth sets overflowed.
      if (bytesRead >= byteLimit) {
        overflowed = true;
      } else {
        for (OutputStream out : outputStreams) {
          out.write(newData);
        }
        bytesRead += 1;
      }
    }
    return newData;
  }

  public int read(byte[] buf) throws IOException {
    int length = source.read(buf);
    if (!overflowed && length > 0) {
      // Example: limit 10 with 8 already copied, a 3-byte read gives 11 > 10, so none of those 3
      // bytes are copied, not even the 2 that would fit.
      if (bytesRead + length > byteLimit) {
        overflowed = true;
      } else {
        for (OutputStream out : outputStreams) {
          out.write(buf, 0, length);
        }
        bytesRead += length;
      }
    }
    return length;
  }

  public int read(byte[] buffer, int offset, int byteCount) throws IOException {
    int length = source.read(buffer, offset, byteCount);
    if (!overflowed && length > 0) {
      if (bytesRead + length > byteLimit) {
        overflowed = true;
      } else {
        for (OutputStream out : outputStreams) {
          out.write(buffer, offset, length);
        }
        bytesRead += length;
      }
    }
    return length;
  }

  /**
   * After reset the source replays bytes, and those bytes are copied and counted again by the next
   * reads.
   */
  public synchronized void reset() throws IOException {
    source.reset();
  }

  /**
   * Skipped bytes are neither copied nor counted.
   */
  public long skip(long x0) throws IOException {
    return source.skip(x0);
  }

  public ObservingInputStream setCloseListener(OnCloseListener closeListener) {
    this.closeListener = closeListener;
    return this;
  }

  public void addOutputStream(OutputStream os) {
    outputStreams.add(os);
  }

  public boolean isOverflowed() {
    return overflowed;
  }
}
